/*
 * Every click calls Main.onAppSelected with index 0, whichever view was clicked.
 */
package com.jaldeno.suite;

import android.view.View;

final class MainClickListener implements View.OnClickListener {
	final Main activity;
	
	MainClickListener(Main activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		Main.onAppSelected(activity, 0);
	}
}
