/*
 * Receives licensing-check callbacks and passes them to Main.onLicenseChecked: a and c report
 * true, and b reports false.
 */
package com.jaldeno.suite;

final class LicenseResultHandler implements com.android.vending.licensing.l {
	final Main activity;
	
	private LicenseResultHandler(Main activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored and only makes this constructor distinct from the private one.
	 */
	LicenseResultHandler(Main activity, byte unused) {
		this(activity);
	}

	@Override
	public final void a() {
		Main.onLicenseChecked(activity, true);
	}
	
	@Override
	public final void b() {
		Main.onLicenseChecked(activity, false);
	}

	@Override
	public final void c() {
		Main.onLicenseChecked(activity, true);
	}
}
