/*
 * Stand-in for the store's licence checker and its licence server, which no registry serves:
 * the server always refuses, so every check answers "not allowed".
 */
package com.android.vending.licensing;

public class h {
	/**
	 * Answers b() at once on the calling thread without contacting any server, unlike a real
	 * check, which reports later.
	 */
	public void a(l callback) {
		callback.b();
	}
}
