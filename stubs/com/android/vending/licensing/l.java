/*
 * Stand-in for the callback of the store's licence-checking library, which no registry serves:
 * only the members that the app calls. a(): allowed; b(): not allowed; c(): the check failed.
 */
package com.android.vending.licensing;

public interface l {
	void a();

	void b();

	void c();
}
