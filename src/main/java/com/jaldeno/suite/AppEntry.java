/*
 * Immutable description of one tile: every field is final and set once by the constructor, with no
 * checks, so null or empty strings pass through unchanged to whoever reads them.
 */
package com.jaldeno.suite;

// One app of the suite: its package (or alternative package), where its APK (or alternative APK) is got,
// its icon and its tile's title.
final class AppEntry {
	final String packageName;
	final String altPackageName;
	/**
	 * DownloadTask joins a url and a file name by plain concatenation, so a url has to end with
	 * its separator for the pair to make a valid address.
	 */
	final String url;
	final String fileName;
	final String altFileName;
	final int iconRes;
	final String title;

	AppEntry(String packageName, String altPackageName, String url, String fileName, String altFileName,
			int iconRes, String title) {
		this.packageName = packageName;
		this.altPackageName = altPackageName;
		this.url = url;
		this.fileName = fileName;
		this.altFileName = altFileName;
		this.iconRes = iconRes;
		this.title = title;
	}
}
