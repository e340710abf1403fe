/*
 * Shared base for the app's activities. It holds process-wide static state: the parsed document
 * list, share settings, the current document and its pages, and the selected position. It maps
 * download URLs to files in an external-storage folder named after the app, and it wires analytics
 * tracking into the activity lifecycle. onCreate fills appName, which getStorageDir needs, and
 * creates the tracker that trackEvent uses, so both depend on it having run. removeStaleFiles
 * prunes cache folders that no current document owns.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.valbefen.model.PageCatalog;
import com.valbefen.model.ShareInfo;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class BaseActivity extends android.support.v4.app.FragmentActivity {
	private GoogleAnalytics analytics;
	private Tracker tracker;
	public static String appName;
	public static ArrayList<PageCatalog> documents = new ArrayList<PageCatalog>();
	public static ShareInfo settings = null;
	public static String currentDocId;
	public static ArrayList currentPages = new ArrayList();
	public static int selectedPosition = 0;

	/**
	 * Returns the index of the occurrence-th last ch, or -1 if there are fewer; each pass searches
	 * strictly before the previous hit. Example: "a/b/c.jpg", '/', 2 first finds index 3, then
	 * index 1.
	 */
	public static int findNthFromEnd(String string, char ch, int occurence) {
		if (string == null || occurence < 1) {
			return -1;

		}
		int idx = string.length();
		for (int i = 0; i < occurence; i++) {
			idx = (idx != -1) ? string.lastIndexOf(ch, idx - 1) : -1;
		}
		return idx;

	}

	/**
	 * Deletes each direct child and then dir itself; for a plain file, listFiles gives null, so
	 * only the file is deleted.
	 */
	private static void deleteRecursive(File dir) {
		log("deleteDir :" + dir);
		if (dir != null && dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
			}
			dir.delete();
		}
	}

	/**
	 * Logging calls across the app route here and to debugLog; both bodies are empty, so nothing
	 * is written.
	 */
	public static void log(String message) {
	}

	public static void debugLog(String message) {
	}

	public static String getPathFromUrl(String url) {
		int occurrence = 2;
		int slashPos = 0;
		String outputUrl = url.replace("%20", "");

		if (outputUrl.equals("")) {
			outputUrl = "";
		} else {
			slashPos = findNthFromEnd(outputUrl, '/', occurrence);
			if (slashPos != -1) {
				outputUrl = outputUrl.substring(slashPos + 1);
			}
		}
		return outputUrl;
	}

	/**
	 * Resolves the URL's tail inside the storage folder and creates any missing parent folders. If
	 * the canonical path would leave that folder, for example through a ".." segment, slashes and
	 * ".." become "_" so the name stays one entry in the folder.
	 */
	public static File getCacheFile(String url) {
		log("getFilePathNamefromUrl:" + url);
		String fileName = getPathFromUrl(url);
		File storageDir = getStorageDir();
		File f = new File(storageDir, fileName);
		if (!isInsideDir(storageDir, f)) {
			f = new File(storageDir, fileName.replace("/", "_").replace("..", "_"));
		}
		File parent = f.getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}

		log("getFilePathNamefromUrl:" + f);
		return f;
	}

	/**
	 * The appended separator stops a sibling such as "<dir>Extra" from passing the prefix test; a
	 * canonicalization error counts as outside.
	 */
	private static boolean isInsideDir(File dir, File f) {
		try {
			String dirPath = dir.getCanonicalPath() + File.separator;
			return f.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

	public static String getCurrentTitle() {

		return documents.get(selectedPosition).name;
	}

	/**
	 * Relies on appName from onCreate; mkdir creates only this last level, not missing parents.
	 */
	public static File getStorageDir() {
		File result = new File(Environment.getExternalStorageDirectory(),
				BaseActivity.appName);
		if (!result.exists()) {
			result.mkdir();
		}

		return result;
	}

	/**
	 * Each entry in the storage root is compared with File(rootDir, catalogId) for every document,
	 * and entries with no match are passed to deleteRecursive. With an empty documents list, every
	 * entry is removed.
	 */
	static void removeStaleFiles() {
		log("check directory is called");
		File rootDir = getStorageDir();
		File[] filesList;
		ArrayList<File> dirs = new ArrayList<File>();

		if (rootDir.exists()) {
			filesList = rootDir.listFiles();
			for (int i = 0; i < (documents.size()); i++) {

				dirs.add(new File(rootDir, documents.get(i).catalogId));

			}

			for (int i = 0; i < filesList.length; i++) {
				if (!dirs.contains(filesList[i])) {

					log("file not existing" + filesList[i]);
					deleteRecursive(filesList[i]);

					log("file deleted" + filesList[i]);

				}

			}
		}

	}

	public void trackEvent(String category, String action, String label) {
		// Needs the tracker created in onCreate; no event value is sent.
		tracker.sendEvent(category, action, label, null);

	}

	public void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	public void openHelp() {
		startActivity(new Intent(getApplicationContext(), HelpActivity.class));
	}

	public void openInfo() {
		startActivity(new Intent(getApplicationContext(), AppInfoActivity.class));
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appName = getResources().getString(R.string.app_name);
		log("appname" + BaseActivity.appName);
		analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.getTracker("YOUR_GA_TRACKING_ID");

		// Queued analytics hits are dispatched in batches every 20 seconds.
		GAServiceManager.getInstance().setDispatchPeriod(20);
	}

	@Override
	protected void onPause() {
		System.gc();
		super.onPause();

	}

	@Override
	protected void onStart() {
		super.onStart();
		System.gc();
		// Paired with activityStop in onStop so that automatic screen tracking covers the visible
		// period.
		EasyTracker.getInstance().activityStart(this);

	}

	@Override
	protected void onStop() {
		EasyTracker.getInstance().activityStop(this);
		super.onStop();
	}
}
