/*
 * Robolectric tests of Main, the tile screen. Each test starts it through Suite.launch, which
 * serves downloads, runs the version check and lets the licence dialogs appear. Suite.install
 * fakes installed packages beforehand. tap() clicks a tile and returns the intent Main started, or
 * null if it started none. The tests cover layout in both orientations, launching installed apps,
 * sending missing ones to DownloadProgress with extras, the update question, the website line,
 * version marks and comparisons, and the unlicensed dialog.
 */
package com.jaldeno.suite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * Maps a tile index, 0 to 4, to its view id; every helper and test indexes tiles through this
	 * array.
	 */
	static final int[] tiles = {IdRes.appView0, IdRes.appView1, IdRes.appView2, IdRes.appView3, IdRes.appView4};

	// the mark on the right of a tile: its drawable id, 0 for none
	static int mark(Main main, int tile) {
		// getCompoundDrawables returns left, top, right and bottom, so index 2 is the mark and
		// index 1 is the icon.
		Drawable right = ((TextView) main.findViewById(tiles[tile])).getCompoundDrawables()[2];
		// getCreatedFromResId gives the resource id the drawable was loaded from, which is
		// compared with DrawableRes ids.
		return right == null ? 0 : shadowOf(right).getCreatedFromResId();
	}

	static Intent tap(Main main, int tile) {
		main.findViewById(tiles[tile]).performClick();
		// getNextStartedActivity removes the intent from the queue, so each tap sees only what
		// that tap started.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void mainScreenShowsThePairTheFiveAppsAndTheWebsite() throws Exception {
		Main main = Suite.launch().get();
		// The title joins the source and target language names with an en dash.
		assertEquals("English – Spanish", ((TextView) main.findViewById(IdRes.titleView)).getText().toString());
		String[] titles = {"Learn\nSpanish", "Learn\nEnglish", "Talking\nDictionary", "Picture\nDictionary", "Audio\nPhrasebook"};
		int[] icons = {DrawableRes.languageIcon, DrawableRes.languageIcon, DrawableRes.dictIcon, DrawableRes.pictIcon, DrawableRes.phrasebookIcon};
		for (int i = 0; i < 5; i++) {
			TextView tile = (TextView) main.findViewById(tiles[i]);
			assertEquals(titles[i], tile.getText().toString());
			assertEquals(icons[i], shadowOf(tile.getCompoundDrawables()[1]).getCreatedFromResId());
			assertEquals(DrawableRes.missingIcon, mark(main, i));
		}
		assertEquals("More products at http://www.jaldeno.com", ((TextView) main.findViewById(IdRes.websiteView)).getText().toString());
	}

	@Test
	public void rotationLaysTheScreenOutAgainWithTheAlternateTitle() throws Exception {
		ActivityController<Main> controller = Suite.launch();
		// Adding the landscape qualifier and running configurationChange lays Main out again; in
		// landscape titleView is absent and the longer title goes to titleViewAlt.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		Main main = controller.get();
		assertNull(main.findViewById(IdRes.titleView));
		assertEquals("Jaldeno Language Suite  English – Spanish", ((TextView) main.findViewById(IdRes.titleViewAlt)).getText().toString());
		assertEquals("Audio\nPhrasebook", ((TextView) main.findViewById(IdRes.appView4)).getText().toString());
	}

	@Test
	public void tappingAnInstalledAppLaunchesItOrItsAlternative() throws Exception {
		Suite.install("com.jaldeno.languageteacher.enes", "2.1");
		Suite.install("com.jaldeno.dictionary.esen", "1.4.2");
		Main main = Suite.launch().get();
		// Tile 0 launches its own package; for tile 2 only the alternative package,
		// dictionary.esen, is installed, and that is the one launched.
		assertEquals("com.jaldeno.languageteacher.enes", tap(main, 0).getComponent().getPackageName());
		assertEquals("com.jaldeno.dictionary.esen", tap(main, 2).getComponent().getPackageName());
	}

	@Test
	public void tappingAMissingAppOpensTheDownloadScreen() throws Exception {
		Main main = Suite.launch().get();
		// Tile 4, the phrasebook, is not installed, so the tap starts DownloadProgress with the
		// title, url, both file names and path as extras.
		Intent download = tap(main, 4);
		assertEquals(DownloadProgress.class.getName(), download.getComponent().getClassName());
		assertEquals("Audio Phrasebook", download.getStringExtra("title"));
		assertEquals("http://127.0.0.1:8765/PhrBook/", download.getStringExtra("url"));
		assertEquals("AudioPhrasebookEngSpa.apk", download.getStringExtra("file"));
		assertEquals("AudioPhrasebookSpaEng.apk", download.getStringExtra("file_alt"));
		assertEquals(Main.basePath, download.getStringExtra("path"));
		// The default is true, so reading false proves that Main set the extra.
		assertEquals(false, download.getBooleanExtra("already_installed", true));
		// Tile 3, the picture dictionary, has a single file name with no language pair in it.
		assertEquals("PictureDictionary.apk", tap(main, 3).getStringExtra("file"));
	}

	@Test
	public void anOutdatedAppAsksToUpdateOrOpen() throws Exception {
		Suite.install("com.jaldeno.phrasebook.enes", "1.9");
		Main main = Suite.launch().get();
		// 0 stands for cancelling the dialog without pressing a button.
		int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, 0};
		for (int button : buttons) {
			// null proves that the tap only asks and starts nothing until the question is
			// answered.
			assertNull(tap(main, 4));
			AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(main.getString(R.string.install_new_version_request), shadowOf(question).getMessage().toString());
			if (button == 0)
				question.cancel();
			else
				question.getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(main).getNextStartedActivity();
			// Only the positive answer goes to the download screen, marked already_installed; the
			// negative answer and a cancel both open the installed app.
			if (button == DialogInterface.BUTTON_POSITIVE) {
				assertEquals(DownloadProgress.class.getName(), started.getComponent().getClassName());
				assertTrue(started.getBooleanExtra("already_installed", false));
			} else
				assertEquals("com.jaldeno.phrasebook.enes", started.getComponent().getPackageName());
		}
	}

	@Test
	public void theWebsiteLineOpensTheBrowserAtTheSite() throws Exception {
		Main main = Suite.launch().get();
		main.findViewById(IdRes.websiteView).performClick();
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.jaldeno.com", browser.getDataString());
	}

	@Test
	public void theVersionCheckMarksAndAnnouncesOnlyNewerVersions() throws Exception {
		// These installs equal or exceed the listed versions, 2.1 and 3.0, so there is no toast
		// and no mark.
		Suite.install("com.jaldeno.languageteacher.esen", "2.1");
		Suite.install("com.jaldeno.picturedictionary", "3.1");
		Main main = Suite.launch().get();
		assertNull(ShadowToast.getLatestToast());
		assertEquals(0, mark(main, 1));
		assertEquals(0, mark(main, 3));

		// 2.0 is below the listed 2.1, so tile 0 gets the update mark and the toast appears;
		// uninstalled tiles 2 and 4 keep the missing mark.
		Suite.install("com.jaldeno.languageteacher.enes", "2.0");
		main = Suite.launch().get();
		assertEquals(main.getString(R.string.update_message), ShadowToast.getTextOfLatestToast());
		int[] marks = {DrawableRes.updateIcon, 0, DrawableRes.missingIcon, 0, DrawableRes.missingIcon};
		for (int i = 0; i < 5; i++)
			assertEquals(marks[i], mark(main, i));
	}

	@Test
	public void versionsCompareByNumberPartByPart() throws Exception {
		Suite.install("com.jaldeno.languageteacher.enes", "2.1b");   // listed 2.1: letters in a part are passed over
		Suite.install("com.jaldeno.languageteacher.esen", "2.10");   // listed 2.1: a longer number is larger
		Suite.install("com.jaldeno.dictionary.enes", "1.4");         // listed 1.4.2: a further part is newer
		Suite.install("com.jaldeno.picturedictionary", "3.0.0");     // listed 3.0: a further zero is equal
		Suite.install("com.jaldeno.phrasebook.enes", "1.9");         // listed 1.10: numbers, not text
		Main main = Suite.launch().get();
		// Only 1.4 against 1.4.2 and 1.9 against 1.10 are older, so only tiles 2 and 4 are marked.
		int[] marks = {0, 0, DrawableRes.updateIcon, 0, DrawableRes.updateIcon};
		for (int i = 0; i < 5; i++)
			assertEquals("tile " + i, marks[i], mark(main, i));
	}

	@Test
	public void theUnlicensedDialogOffersBuyAndQuit() throws Exception {
		Main main = Suite.launch().get();
		// The licence check always refuses here, so the unlicensed dialog is already shown once
		// launch returns.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.unlicensed_dialog_title), shadowOf(dialog).getTitle().toString());
		assertEquals(main.getString(R.string.unlicensed_dialog_body), shadowOf(dialog).getMessage().toString());
		// After Buy opens the store page, the test presses the negative button, Quit, on the first
		// dialog shown, and that finishes Main.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.jaldeno.suite", store.getDataString());
		((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
