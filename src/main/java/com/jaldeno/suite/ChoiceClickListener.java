/*
 * Handles a dialog click by starting an update through Main.startUpdate with the index fixed at
 * construction, ignoring which item was pressed.
 */
package com.jaldeno.suite;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {
	final Main activity;
	final int index;
	
	ChoiceClickListener(Main activity, int index) {
		this.activity = activity;
		this.index = index;
	}
	
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		Main.startUpdate(activity, index);
	}
}
