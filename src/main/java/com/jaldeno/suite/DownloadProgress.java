/*
 * Runs one download screen in two modes, chosen in onCreate from the requested file name. One is a
 * silent version check that sets no layout and simply finishes. The other is an interactive screen
 * that asks before downloading an APK and then hands it to the package installer. startDownload
 * creates a DownloadTask that reports back through the static setProgressPercent and
 * onDownloadFinished, which read the shared fields path, downloadItems and currentIndex.
 * cancelDownload and onDownloadFinished reset the same button, progress bar and downloading flag,
 * so the screen can be started again.
 */
package com.jaldeno.suite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

public class DownloadProgress extends Activity
{
    /**
     * Slot 0 holds the primary file name and slot 1 the alternative from the file_alt extra; slot
     * 1 stays null when that extra is absent, which deleteDownloadedFile tolerates.
     */
    DownloadFile[] downloadItems = {null, null};
    /**
     * Selects which downloadItems entry the finish and cleanup paths use; this class only ever
     * sets it to 0.
     */
    int  currentIndex = 0;
    String url = null;
    String path = null;
    private String title = null;
    boolean isVersionCheck = false;
    /**
     * Status message put back on the screen after a failed download; volatile so a value written
     * on another thread is seen by the UI thread.
     */
    volatile String statusText = null;
    Button downloadButton = null;
    Button closeButton = null;
    boolean downloading = false;
    boolean progressVisible = true;
    AsyncTask downloadTask = null;

	/**
	 * A version check has no layout, so only the task is cancelled; otherwise the button, flag,
	 * progress bar and status are reset too, which requires downloadButton to be set.
	 */
	final void cancelDownload()
	{
		if (!isVersionCheck)
		{
			downloadButton.setEnabled(true);
			downloading = false;
			if (downloadTask != null)
				downloadTask.cancel(true);
		}
		if (!isVersionCheck)
		{
			statusText = getString(android.R.string.cancel);
			downloadTask = null;
			downloadButton.setEnabled(true);
			downloading = false;
			((ProgressBar) findViewById(IdRes.progressBar)).setProgress(0);
			setStatus("");
		}
		else
		{
			if (downloadTask != null)
				downloadTask.cancel(true);
		}
	}

	/**
	 * Fixes the bar's range at 0 to 100 and truncates the fraction, so 57.9 shows as 57.
	 */
	static void setProgressPercent(DownloadProgress progress, float percent)
	{
		ProgressBar progressBar = (ProgressBar) progress.findViewById(IdRes.progressBar);
		progressBar.setMax(100);
		progressBar.setProgress((int) percent);
	}

	static void onDownloadFinished(DownloadProgress progress, Boolean success)
	{
		// A finishing interactive screen means the user left during the download, so the partial
		// file is removed and no dialog or installer is shown.
		if (progress.isFinishing() && !progress.isVersionCheck)
		{
			deleteDownloadedFile(progress.path, progress.downloadItems[progress.currentIndex]);
			return;
		}
		progress.downloadTask = null;
		if (success)
		{
			// For a version check, finishing returns control to the caller's onActivityResult, and
			// the downloaded file stays on disk for it to read.
			progress.finish();
			//install the downloaded package
			if (!progress.isVersionCheck)
			{
				// path is joined to the file name without a separator, so it must end with one, as
				// Main's basePath does.
				File file = new File(progress.path + progress.downloadItems[progress.currentIndex].fileName);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// ACTION_VIEW with the APK MIME type opens the system installer for the file.
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				progress.startActivity(intent);
			}
		}
		else if (!progress.isVersionCheck)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(progress);
			builder.setTitle(R.string.StrBtnDownload);
			builder.setMessage(progress.getString(R.string.StrDownloadFailed));
			// A failed interactive download removes the partial file and resets the screen, so the
			// user can retry after closing the dialog.
			deleteDownloadedFile(progress.path, progress.downloadItems[progress.currentIndex]);
			builder.setPositiveButton(progress.getString(android.R.string.ok), null);
			progress.downloadButton.setEnabled(true);
			progress.downloading = false;
			progress.setStatus(progress.statusText);
			((ProgressBar) progress.findViewById(IdRes.progressBar)).setProgress(0);
			builder.show();
		}
		else
		{
			// A failed version check leaves no stale file behind and closes without any message.
			deleteDownloadedFile(progress.path, progress.downloadItems[progress.currentIndex]);
			progress.finish();
		}
	}

	/**
	 * Tolerates a missing status view, as in version-check mode where no layout is set, and shows
	 * null as an empty string.
	 */
	final void setStatus(String text) {
		TextView statusTextView = (TextView) findViewById(IdRes.statusText);
		if (statusTextView != null)
			statusTextView.setText(text == null ? "" : text);
	}

	public static void deleteDownloadedFile(String path, DownloadFile item) {
		// Does nothing without both a path and a non-empty file name, so an absent or empty
		// alternative slot is skipped.
		if (item == null || item.fileName == null || item.fileName.length() == 0 || path == null)
			return;
		File file = new File(path + item.fileName);
		file.delete();
	}

	final void startDownload() {
		//check whether SD card is writable
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
			if (!isVersionCheck) {
				AlertDialog.Builder builder = new AlertDialog.Builder(DownloadProgress.this);
				builder.setTitle(getString(R.string.StrSDcard));
				builder.setMessage(getString(R.string.StrSDcardReadOnly));
				builder.setPositiveButton(getString(android.R.string.ok), null);
				builder.show();
			}
			else
				finish();
			return;
		}
		if (!isVersionCheck)
		{
			// Clears any earlier message and blocks a second download while this one runs.
			statusText = null;
			downloadButton.setEnabled(false);
			downloading = true;
		}
		if (!isVersionCheck)
		{
			progressVisible = true;
			findViewById(IdRes.progressBar).setVisibility(View.VISIBLE);
		}
		else
			progressVisible = false;
		// Kept in downloadTask so cancelDownload and onDestroy can stop it.
		downloadTask = new DownloadTask(this);
		downloadTask.execute(new String[]{""});
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	Bundle extras = getIntent().getExtras();
    	// Without extras there is no file to fetch, so the screen closes before any field is set.
    	if (extras == null)
    	{
    		finish();
    		return;
    	}
    	url = extras.getString("url");
    	downloadItems[0] = new DownloadFile(extras.getString("file"));
    	if (extras.containsKey("file_alt"))
    		downloadItems[1] = new DownloadFile(extras.getString("file_alt"));
    	path = extras.getString("path");
    	title = extras.getString("title");
    	
    	//check if the download is version check, yes then the dialog shouldn't be displayed.
    	if (getString(R.string.version_xml).equals(extras.getString("file")))
    	{
    		// No layout is set in this mode, so views looked up later are null.
    		isVersionCheck = true;
    		startDownload();
    	}
    	else
    	{
    		isVersionCheck = false;
    		setContentView(ResourceIds.downloadLayout);

    		downloadButton = (Button) findViewById(IdRes.downloadButton);
    		closeButton = (Button) findViewById(IdRes.closeButton);
    		downloading = false;

    		View progressBar = findViewById(IdRes.progressBar);
    		progressBar.setVisibility(View.GONE);

    		// already_installed picks the outdated-application text over the not-installed one;
    		// both end with the same question and connection note.
    		if (extras.getBoolean("already_installed"))
    			setStatus(getString(R.string.outdated_application, title) + "\n" + getString(R.string.download_question)
    					+ "\n" + getString(R.string.wifi_connection_recommended));
    		else
    			setStatus(getString(R.string.not_installed_application, title)
    					+ "\n" + getString(R.string.download_question) + "\n" + getString(R.string.wifi_connection_recommended));
    		//download button
    		downloadButton.setOnClickListener(new ProgressClickListener(this));

    		//Close button
    		closeButton.setOnClickListener(new ActionClickListener(this));

    	}
    }
	
	@Override
	public void onDestroy() {  
		super.onDestroy();
		//a screen closed in onCreate for lack of extras has nothing to cancel
		if (isVersionCheck || downloadButton != null)
			cancelDownload();
	}
}
