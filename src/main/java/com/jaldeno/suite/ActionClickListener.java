/*
 * A click on its view calls finish() on the download screen it was built with; the clicked view is
 * ignored.
 */
package com.jaldeno.suite;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final DownloadProgress progress;
	
	ActionClickListener(DownloadProgress progress) {
		this.progress = progress;
	}
	
	@Override
	public final void onClick(View v) {
		progress.finish();
	}
}
