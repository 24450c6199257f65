/*
 * When run, starts a licence check on Main's checker with a new LicenseResultHandler as its
 * callback.
 */
package com.jaldeno.suite;

final class LicenseCheckRunnable implements Runnable {
	final Main activity;
	
	LicenseCheckRunnable(Main activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.licenseChecker.a(new LicenseResultHandler(activity, (byte) 0));
	}
}
