/*
 * Robolectric tests of the download screen, run against the local download server that Suite
 * starts. screen() builds DownloadProgress from the intent produced by tapping a Main tile.
 * download() clicks Download and blocks on the AsyncTask, so the background work is over before
 * the main looper is idled to deliver onPostExecute. The tests cover the APK reaching the
 * installer, falling back to the alternative file, failing both, read-only storage, closing before
 * the result is handled, and starting with no extras.
 */
package com.jaldeno.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadProgressTest {
	// the download screen as Main starts it for a tile
	static ActivityController<DownloadProgress> screen(Main main, int tile) {
		return Robolectric.buildActivity(DownloadProgress.class, MainTest.tap(main, tile)).setup();
	}

	// taps Download and waits for its background part to end
	static void download(DownloadProgress progress) throws Exception {
		// get waits at most 10 seconds and otherwise throws TimeoutException. It returns when
		// doInBackground ends, but onPostExecute still waits on the main looper, which is why each
		// caller idles it afterwards.
		progress.downloadButton.performClick();
		((AsyncTask) progress.downloadTask).get(10, TimeUnit.SECONDS);
	}

	static ProgressBar bar(DownloadProgress progress) {
		return (ProgressBar) progress.findViewById(IdRes.progressBar);
	}

	@Test
	public void downloadHandsTheApkToTheInstaller() throws Exception {
		DownloadProgress progress = screen(Suite.launch().get(), 0).get();
		assertTrue(((TextView) progress.findViewById(IdRes.statusText)).getText().toString()
				.startsWith("Learn Spanish is not installed."));
		download(progress);
		shadowOf(Looper.getMainLooper()).idle();
		// Tile 0 is Learn Spanish, whose file under Main.basePath is LanguageTeacherEngSpa.apk.
		File apk = new File(Main.basePath + "LanguageTeacherEngSpa.apk");
		assertTrue(apk.length() > 0);
		// The bar reaches 100 only because the server sent a content length; without one, no
		// progress would be published.
		assertEquals(100, bar(progress).getProgress());
		assertTrue(progress.isFinishing());
		// On success the screen finishes and starts a view intent with the APK MIME type and a
		// file URI for the downloaded file.
		Intent installer = shadowOf(progress).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(Uri.fromFile(apk), installer.getData());
	}

	@Test
	public void theAlternativeIsGotWhereTheFirstFileFailsAndFailingBothResetsTheScreen() throws Exception {
		Main main = Suite.launch().get();
		// the first file is not on the server, its alternative is
		DownloadProgress progress = screen(main, 2).get();
		download(progress);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.fromFile(new File(Main.basePath + "TalkingDictionaryEsEn.apk")), shadowOf(progress).getNextStartedActivity().getData());

		// neither is
		Intent neither = MainTest.tap(main, 2).putExtra("file_alt", "TalkingDictionaryDeEn.apk");
		progress = Robolectric.buildActivity(DownloadProgress.class, neither).setup().get();
		download(progress);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.StrDownloadFailed), shadowOf(failed).getMessage().toString());
		// The failed attempt leaves no file behind, because the IOException path deletes it.
		assertFalse(new File(Main.basePath + "TalkingDictionaryDeEn.apk").exists());
		// After a failure the screen stays ready for another try: the button is enabled again, the
		// bar is back at 0, the screen is not finishing and no installer is started.
		assertTrue(progress.downloadButton.isEnabled());
		assertEquals(0, bar(progress).getProgress());
		assertFalse(progress.isFinishing());
		assertNull(shadowOf(progress).getNextStartedActivity());
	}

	@Test
	public void readOnlyStorageIsToldAndCloseDeletesTheUnfinishedDownload() throws Exception {
		Main main = Suite.launch().get();
		// With read-only storage, clicking Download shows the read-only message; no download is
		// awaited here.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
		screen(main, 3).get().downloadButton.performClick();
		assertEquals(main.getString(R.string.StrSDcardReadOnly), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<DownloadProgress> closing = screen(main, 3);
		// The download finishes, but the main looper is not idled before Close, so onPostExecute
		// has not yet handed the APK on.
		download(closing.get());
		closing.get().closeButton.performClick();
		closing.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(closing.get().isFinishing());
		// After Close and destroy the finished file is gone and no installer was started.
		assertFalse(new File(Main.basePath + "PictureDictionary.apk").exists());
		assertNull(shadowOf(closing.get()).getNextStartedActivity());
	}

	@Test
	public void aScreenStartedWithoutExtrasClosesAtOnce() {
		// Only create is run; without extras the screen calls finish during onCreate.
		ActivityController<DownloadProgress> bare = Robolectric.buildActivity(DownloadProgress.class).create();
		assertTrue(bare.get().isFinishing());
		bare.destroy();
	}
}
