/*
 * Tests the manifest's package-added receiver. After Suite.launch the test creates three empty
 * APKs in Main.basePath, then sends the broadcast for one package at a time through added(). Each
 * broadcast deletes only the APK tied to that package: dictionary.esen removes the alternative
 * dictionary file and dictionary.enes removes the first one, while PictureDictionary.apk is kept.
 */
package com.jaldeno.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageChangeReceiverTest {
	// the host's part: the package-added broadcast handed to the receivers that the manifest registers for it
	// (Robolectric matches manifest receivers by action alone, not by the package: data that Android sends)
	static void added(String packageName) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		// The lookup uses an intent with no data because matching is by action, while the receiver
		// itself gets the intent that carries the package: URI.
		List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_PACKAGE_ADDED));
		// Exactly one receiver has to be registered for the action; none, or more than one, fails
		// the test.
		assertEquals(1, receivers.size());
		receivers.get(0).onReceive(app, intent);
	}

	@Test
	public void anInstalledAppsDownloadedApkIsDeleted() throws Exception {
		Suite.launch();
		File first = new File(Main.basePath + "TalkingDictionaryEnEs.apk");
		File alternative = new File(Main.basePath + "TalkingDictionaryEsEn.apk");
		File other = new File(Main.basePath + "PictureDictionary.apk");
		// createNewFile returns false for an existing file, so a file left over from before fails
		// the test.
		for (File apk : new File[] {first, alternative, other})
			assertTrue(apk.createNewFile());

		added("com.jaldeno.dictionary.esen");
		assertTrue(first.exists());
		assertFalse(alternative.exists());

		added("com.jaldeno.dictionary.enes");
		assertFalse(first.exists());
		assertTrue(other.exists());
	}
}
