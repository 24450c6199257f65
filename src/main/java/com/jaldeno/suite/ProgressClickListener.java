/*
 * A click calls startDownload on the screen it holds; the clicked view is ignored.
 */
package com.jaldeno.suite;

import android.view.View;

final class ProgressClickListener implements View.OnClickListener {
	final DownloadProgress progress;
	
	ProgressClickListener(DownloadProgress progress) {
		this.progress = progress;
	}
	
	@Override
	public final void onClick(View v) {
		progress.startDownload();
	}
}
