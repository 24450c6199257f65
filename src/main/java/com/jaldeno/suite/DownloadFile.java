/*
 * Holds only a file name, which DownloadTask joins to the screen's url and path.
 */
package com.jaldeno.suite;

// A file that the download screen fetches.
final class DownloadFile {
	final String fileName;

	DownloadFile(String fileName) {
		this.fileName = fileName;
	}
}
