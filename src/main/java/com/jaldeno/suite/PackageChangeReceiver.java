/*
 * Deletes a downloaded APK from Main.basePath once its package is added, matching against the
 * suite's app list.
 */
package com.jaldeno.suite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

public class PackageChangeReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String data = intent.getData().toString();
		String action = intent.getAction();
	    if (action.equals(Intent.ACTION_PACKAGE_ADDED) &&
	    		Main.apps != null)
	    {
	    	// The intent data has the form package:name; nothing happens while Main.apps is still
	    	// null.
	    	String pkg_name = data.substring("package:".length());
	        for (int i=0; i<Main.apps.length; ++i)
	        	if (Main.apps[i].packageName.equals(pkg_name))
	        	{
	                // The first matching slot ends the search; matching the alternative package
	                // removes the alternative file instead.
	                File assets = new File(Main.basePath + Main.apps[i].fileName);
	                if (assets.exists())
	                	assets.delete();
	          		return;
	        	}
	        	else if (Main.apps[i].altPackageName.length() > 0 &&
	        			Main.apps[i].altPackageName.equals(pkg_name))
	        	{
	                File assets = new File(Main.basePath + Main.apps[i].altFileName);
	                if (assets.exists())
	                	assets.delete();
	          		return;
	        	}
	    }
	}
}
