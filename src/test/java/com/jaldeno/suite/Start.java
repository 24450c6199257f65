/*
 * start() draws the decor view into an ARGB_8888 bitmap using native graphics and writes it out as
 * a PNG. launch() is shared with Suite: it builds Main, then plays the host's part for the version
 * check. It runs the DownloadProgress intent Main started until that screen finishes, destroys it,
 * and hands Main a cancelled result between pause and resume.
 */
package com.jaldeno.suite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

// Starts the app as a launcher does, under Robolectric as its host, and saves its main screen to target/main.png.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		View screen = launch().get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// try-with-resources closes the stream, and the target folder has to exist already or the
		// constructor throws.
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	static ActivityController<Main> launch() throws Exception {
		ActivityController<Main> main = Robolectric.buildActivity(Main.class).setup();

		// the host's part: runs the activity that Main starts for the version check and hands its result back
		Intent check = shadowOf(main.get()).getNextStartedActivity();
		ActivityController<DownloadProgress> progress = Robolectric.buildActivity(DownloadProgress.class, check).setup();
		// Sleeping lets DownloadTask's background thread run, and idle delivers its main-thread
		// callbacks. There is no time limit, so this loops forever if the screen never finishes.
		while (!progress.get().isFinishing()) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		progress.pause().stop().destroy();
		// The result is delivered between pause and resume, the same order in which an activity
		// normally gets a result back.
		main.pause();
		shadowOf(main.get()).receiveResult(check, Activity.RESULT_CANCELED, null);
		main.resume();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}
}
