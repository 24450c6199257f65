/*
 * Opens the given website string with an ACTION_VIEW intent. Uri.parse does not validate it, and
 * startActivity throws if no app can handle it.
 */
package com.jaldeno.suite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {
	final Main activity;
	final String website;
	
	WebsiteClickListener(Main activity, String website) {
		this.activity = activity;
		this.website = website;
	}
	
	@Override
	public final void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(website)));
	}
}
