/*
 * Names the view ids used by the screens' layouts. titleView and titleViewAlt are in different
 * layouts, and in landscape only titleViewAlt is found. appView0 to appView4 are the five tiles,
 * in tile order.
 */
package com.jaldeno.suite;

// Ids of the views that the screens look up.
final class IdRes {
	static final int titleView = R.id.titleView;
	static final int titleViewAlt = R.id.titleViewAlt;
	static final int appView0 = R.id.appView0;
	static final int appView1 = R.id.appView1;
	static final int appView2 = R.id.appView2;
	static final int appView3 = R.id.appView3;
	static final int appView4 = R.id.appView4;
	static final int websiteView = R.id.websiteView;
	static final int progressBar = R.id.progressBar;
	static final int statusText = R.id.statusText;
	static final int downloadButton = R.id.downloadButton;
	static final int closeButton = R.id.closeButton;
}
