/*
 * Five languages with two- and three-letter codes. fromInt maps an ordinal back, so 1 gives
 * Spanish, and any number outside 0 to 4 throws.
 */
package com.jaldeno.suite;

// The suite's languages; each name is also the name of its string resource.
enum eLang {
	English("EN", "Eng"),
	Spanish("ES", "Spa"),
	German("DE", "Deu"),
	French("FR", "Fra"),
	Italian("IT", "Ita");

	final String abbr2;
	final String abbr3;

	eLang(String abbr2, String abbr3) {
		this.abbr2 = abbr2;
		this.abbr3 = abbr3;
	}

	static eLang fromInt(int number) {
		return values()[number];
	}
}
