/*
 * Holds helpers shared by all the tests. serve() makes sure a download server answers at the
 * address in R.string.URL, starting a process if needed. launch() calls serve(), runs Start.launch
 * and waits for the licence dialogs. install() registers a package at a given version with a
 * launcher activity, so Main sees it as installed and can start it.
 */
package com.jaldeno.suite;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.net.URL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

// What the tests share: the download server stand-in, installed apps, and the app started as a user starts it.
final class Suite {
	/**
	 * One process is started per JVM and shared by every test; a shutdown hook destroys it.
	 */
	private static Process server;

	// starts stubs/download-server unless the URL setting's address already answers
	static synchronized void serve() throws Exception {
		URL url = new URL(RuntimeEnvironment.getApplication().getString(R.string.URL));
		// Up to 100 tries 50 ms apart, about 5 seconds, after which it returns without error even
		// if nothing answers.
		for (int i = 0; i < 100; i++) {
			// A successful connection proves something is listening; the socket is closed at once.
			try (Socket socket = new Socket(url.getHost(), url.getPort())) {
				return;
			} catch (java.io.IOException e) {
				// The process is started only on the first refused connection; later failures just
				// wait.
				if (server == null) {
					server = new ProcessBuilder("stubs/download-server")
							.redirectErrorStream(true).redirectOutput(new File("target/download-server.log")).start();
					Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
				}
				Thread.sleep(50);
			}
		}
	}

	// Main started, its version check run and the licence check's dialogs of both resumes shown
	static ActivityController<Main> launch() throws Exception {
		serve();
		// The method waits for two more dialogs than were already shown, polling up to 500 times
		// every 10 ms, and returns anyway if they never appear.
		int shown = ShadowDialog.getShownDialogs().size();
		ActivityController<Main> main = Start.launch();
		for (int i = 0; i < 500 && ShadowDialog.getShownDialogs().size() < shown + 2; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return main;
	}

	// installs a package at a version, with a launcher activity
	static void install(String packageName, String versionName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = versionName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		packageManager.installPackage(info);
		// The launcher activity is named package + ".Main" and given a MAIN/LAUNCHER filter, so a
		// launch intent for the package resolves to it.
		ComponentName launcher = new ComponentName(packageName, packageName + ".Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		packageManager.addActivityIfNotPresent(launcher);
		packageManager.addIntentFilterForActivity(launcher, filter);
	}
}
