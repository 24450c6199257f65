/*
 * Fetches the download screen's files off the main thread. doInBackground tries
 * progress.downloadItems in order and stops at the first that downloads completely, reading url +
 * name and writing to path + name. Percentages go back through onProgressUpdate, and the Boolean
 * result goes to DownloadProgress.onDownloadFinished. It shares state with the screen by writing
 * currentIndex and statusText from the background thread, and onCancelled and the screen read them
 * afterwards.
 */
package com.jaldeno.suite;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//downloads the screen's file from its url into its path, or else its alternative file
final class DownloadTask extends AsyncTask<String, Float, Boolean> {
	final DownloadProgress progress;
	
	DownloadTask(DownloadProgress progress) {
		this.progress = progress;
	}
	
	@Override
	protected final Boolean doInBackground(String... unused) {
		for (int i = 0; i < progress.downloadItems.length && !isCancelled(); ++i) {
			DownloadFile item = progress.downloadItems[i];
			// The first null, nameless or empty slot ends the list, so no item after it is ever
			// tried.
			if (item == null || item.fileName == null || item.fileName.length() == 0)
				break;
			// This is set before the attempt, so onCancelled deletes the file of the item that was
			// being written.
			progress.currentIndex = i;
			if (download(item.fileName))
				return true;
		}
		return false;
	}
	
	private boolean download(String fileName) {
		File file = new File(progress.path + fileName);
		file.getParentFile().mkdirs();
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(progress.url + fileName).openConnection();
			try {
				// A non-OK reply returns before the output stream exists, so no file is created,
				// and the loop goes on to the next item.
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					progress.statusText = fileName + ": " + connection.getResponseCode() + " " + connection.getResponseMessage();
					return false;
				}
				int length = connection.getContentLength();
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					long done = 0;
					// The loop ends when read returns -1 at the end of the stream.
					for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
						// Returning here still closes both streams and disconnects through the
						// finally blocks, but the partial file is kept until onCancelled deletes
						// it.
						if (isCancelled())
							return false;
						out.write(buffer, 0, n);
						done += n;
						// getContentLength is -1 when the server sends no length, and then no
						// progress is published. With a length, 4096 of 16384 bytes publishes
						// 25.0.
						if (length > 0)
							publishProgress(100f * done / length);
					}
				} finally {
					out.close();
					in.close();
				}
				return true;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			// Any I/O failure records its message and deletes the partial file; doInBackground
			// then tries the next item.
			progress.statusText = e.toString();
			file.delete();
			return false;
		}
	}
	
	@Override
	protected final void onProgressUpdate(Float... percent) {
		if (progress.progressVisible)
			DownloadProgress.setProgressPercent(progress, percent[0]);
	}
	
	@Override
	protected final void onPostExecute(Boolean success) {
		DownloadProgress.onDownloadFinished(progress, success);
	}
	
	//cancelled: the file that it was writing is deleted
	@Override
	protected final void onCancelled() {
		DownloadProgress.deleteDownloadedFile(progress.path, progress.downloadItems[progress.currentIndex]);
	}
}
