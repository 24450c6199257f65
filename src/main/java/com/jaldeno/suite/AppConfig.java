/*
 * Build-wide constants read statically by other classes: the language pair, the default tile icon
 * and the target store, all fixed when the class loads.
 */
package com.jaldeno.suite;

// What this build of the suite is for.
final class AppConfig {
	// the language pair, as eLang numbers: source and target
	static final int sourceLanguage = eLang.English.ordinal();
	/**
	 * These are ordinals, so they follow eLang's declaration order (English 0, Spanish 1), and
	 * reordering eLang changes them.
	 */
	static final int targetLanguage = eLang.Spanish.ordinal();
	// the icon of the app that teaches the source language
	static final int defaultFlags = DrawableRes.languageIcon;
	static final Store store = Store.MARKET;
}
