/*
 * Builds and shows an alert each time it runs, with a title, a message, a buy button and a quit
 * button. Both button listeners receive this object rather than the activity.
 */
package com.jaldeno.suite;

import android.app.AlertDialog;

final class UnlicensedDialog implements Runnable {
	/**
	 * QuitClickListener reads this field to finish the activity.
	 */
	final Main activity;
	
	UnlicensedDialog(Main activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(R.string.unlicensed_dialog_body)
                .setPositiveButton(R.string.buy_button, new BuyClickListener(this))
                .setNegativeButton(R.string.quit_button, new QuitClickListener(this))
                .create().show();
	}
}
