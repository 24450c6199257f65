/*
 * Ends the whole activity, not just the dialog, by finishing the activity held by the
 * UnlicensedDialog that created it.
 */
package com.jaldeno.suite;

import android.content.DialogInterface;

final class QuitClickListener implements DialogInterface.OnClickListener {
	final UnlicensedDialog dialog;
	
	QuitClickListener(UnlicensedDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		dialog.activity.finish();
	}
}
