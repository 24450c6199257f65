/*
 * Has a single value, MARKET, which AppConfig.store selects.
 */
package com.jaldeno.suite;

// The store that a build is for.
enum Store {
	MARKET
}
