/*
 * Handles the unlicensed dialog's Buy button: it builds a market: details URI from the activity's
 * own package name and starts a view intent for it, so the store page opened is always this app's.
 */
package com.jaldeno.suite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class BuyClickListener implements DialogInterface.OnClickListener {
	final UnlicensedDialog dialog;
	
	BuyClickListener(UnlicensedDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + dialog.activity.getPackageName())));
	}
}
