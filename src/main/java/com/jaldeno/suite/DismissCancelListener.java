/*
 * Handles cancelling a dialog by calling Main.startApp with the app fixed at construction, the
 * same call DismissClickListener makes.
 */
package com.jaldeno.suite;

import android.content.DialogInterface;

final class DismissCancelListener implements DialogInterface.OnCancelListener {
	final Main activity;
	final int which;
	
	DismissCancelListener(Main activity, int which) {
		this.activity = activity;
		this.which = which;
	}
	
	@Override
	public final void onCancel(DialogInterface dialogInterface) {
		Main.startApp(activity, which);
	}
}
