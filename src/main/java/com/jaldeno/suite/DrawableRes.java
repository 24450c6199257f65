/*
 * Gives the R.drawable ids readable names. missingIcon and updateIcon are the marks the tests read
 * from the right side of a tile; the others are tile icons.
 */
package com.jaldeno.suite;

// Drawable ids of the apps' icons and of the tiles' marks.
final class DrawableRes {
	static final int missingIcon = R.drawable.missing_icon;
	static final int updateIcon = R.drawable.update_icon;
	static final int languageIcon = R.drawable.language_icon;
	static final int dictIcon = R.drawable.dict_icon;
	static final int pictIcon = R.drawable.pict_icon;
	static final int phrasebookIcon = R.drawable.phrasebook_icon;
}
