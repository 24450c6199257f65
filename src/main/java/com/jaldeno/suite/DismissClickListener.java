/*
 * Handles a dialog button click by calling Main.startApp with the app fixed at construction,
 * ignoring the pressed button's number.
 */
package com.jaldeno.suite;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	final Main activity;
	final int which;
	
	DismissClickListener(Main activity, int which) {
		this.activity = activity;
		this.which = which;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Main.startApp(activity, which);
	}
}
