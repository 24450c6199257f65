/*
 * Forwards a click on its view to Main.onAppSelected with the fixed app number 3 and the held
 * activity.
 */
package com.jaldeno.suite;

import android.view.View;

final class Button3ClickListener implements View.OnClickListener {
	final Main activity;
	
	Button3ClickListener(Main activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Main.onAppSelected(activity, 3);
	}
}
