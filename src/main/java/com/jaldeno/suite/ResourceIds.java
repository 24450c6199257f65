/*
 * Public constants that copy two R.layout IDs for other classes to read.
 */
package com.jaldeno.suite;

// Layout resource IDs.
public final class ResourceIds {
	public final static int downloadLayout = R.layout.download;
	public final static int mainLayout = R.layout.main;
}
