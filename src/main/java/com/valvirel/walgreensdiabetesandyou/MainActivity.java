/*
 * Home screen. It shows the first document's page image, a horizontal thumbnail gallery and an
 * overflow menu with help and info. Tapping the main image or picking a thumbnail sets the shared
 * current document and pages, then opens CatalogActivity. Images come from the file cache when
 * present; otherwise a ThumbnailLoader downloads them, with at most one load task alive. onCreate
 * starts a 2-second PollTimerTask, builds the overflow menu and registers for push messages when
 * no valid registration is stored. refreshContent builds the gallery once settings and documents
 * exist, then stops the timer.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbefen.tasks.ImageDownloadTask;
import com.valbefen.ui.DialogUtils;
import com.valbefen.ui.HorizontalListView;
import com.valbefen.ui.PageThumbAdapter;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class MainActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener {
	HorizontalListView galleryList;
	ImageView mainImage;
	private PageThumbAdapter galleryAdapter;
	View loadingView, anchorView = null;
	ImageDownloadTask loadTask = null;
	private Timer slideshowTimer;
	private TimerTask slideshowTask;
	private boolean overflowVisible = false;
	private LinearLayout overflowLayout;
	Context context;

	public static String senderId = "YOUR_GCM_SENDER_ID";
	public static String deviceModel = Build.MODEL.replace(" ", "%20");
	public static String platformVersion = "android" + Build.VERSION.RELEASE;
	private SharedPreferences prefs;

	private RegisterDeviceTask registrationTask;

	com.google.android.gms.gcm.GoogleCloudMessaging gcm;
	AtomicInteger counter = new AtomicInteger();

	/**
	 * Returns the stored id only if it is non-empty, was saved under the current versionCode and
	 * has not expired; otherwise it returns "" so that a new registration starts. Needs the prefs
	 * set in initGcm.
	 */
	private String getRegistrationId(Context context) {
		String registrationId = prefs.getString("registration_id", "");
		boolean reg_found = true;
		if (registrationId.length() == 0) {
			reg_found = false;
			registrationId = "";
		}
		if (reg_found) {
			int registeredVersion = prefs.getInt("appVersion",
					Integer.MIN_VALUE);
			int currentVersion = getAppVersion(context);
			if ((registeredVersion != currentVersion) || isRegistrationExpired()) {
				registrationId = "";
			}
		}
		return registrationId;
	}

	/**
	 * commit() writes synchronously, so getRegistrationId sees the new id, version and expiry at
	 * once.
	 */
	final void storeRegistrationId(Context context, String regId) {
		int appVersion = getAppVersion(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);

		// registration stays valid for 30 days
		long expirationTime = System.currentTimeMillis()
				+ 30L * 24 * 60 * 60 * 1000;
		editor.putLong("onServerExpirationTimeMs", expirationTime);
		editor.commit();
	}

	/**
	 * Looks up this app's own package; the checked NameNotFoundException is rethrown unchecked.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	/**
	 * Cancels any running download before starting one for the document's pageUrl, so only the
	 * latest requested page loads.
	 */
	private void loadPage(int selectedPosition) {
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		loadTask = new ThumbnailLoader(this, this,
				documents.get(selectedPosition).pageUrl, selectedPosition);

		if (loadTask != null) {
			loadTask.execute();
		}
	}

	/**
	 * prefs is always set here, but registration and gcm are set up only when Play services report
	 * success (0); otherwise gcm stays null.
	 */
	private void initGcm() {
		context = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// 0 means Google Play services are available
		if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == 0) {
			String registrationId = getRegistrationId(context);
			boolean regRequired = registrationId.length() == 0;
			if (regRequired) {
				registrationTask = new RegisterDeviceTask(this);
				registrationTask.execute();
			}

			gcm = com.google.android.gms.gcm.GoogleCloudMessaging.getInstance(context);
		}
	}

	/**
	 * With no stored expiry the default -1 is always in the past, so a missing value counts as
	 * expired.
	 */
	private boolean isRegistrationExpired() {
		long expirationTime = prefs.getLong("onServerExpirationTimeMs", -1);
		return System.currentTimeMillis() > expirationTime;
	}

	/**
	 * Sizes the gallery from the first document's cached thumbnail width. If the file is missing
	 * or does not decode, the no_image drawable is used instead, and a RefreshRunnable is posted
	 * one second later. Each slot is the thumbnail width plus 12 dp.
	 */
	final void layoutGallery() {
		log("in set list position");

		int itemWidth = 0, galleryWidth, padding;
		File thumbFile = BaseActivity.getCacheFile(documents.get(0).thumbnailUrl);
		Bitmap thumb = null;

		if (thumbFile.exists()) {
			thumb = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
		}
		if (thumb == null) {
			thumb = BitmapFactory.decodeResource(getResources(),
					R.drawable.no_image);
			Handler handler = new Handler();
			handler.postDelayed(new RefreshRunnable(this), 1000);

		}
		itemWidth = thumb.getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) galleryList
				.getLayoutParams();

		padding = itemWidth + (DialogUtils.dpToPx(getApplicationContext(), 12));
		galleryWidth = padding * documents.size();
		log("width calculated : " + itemWidth + " matrics width : "
				+ metrics.widthPixels + "GALLERY WIDTH : " + galleryWidth);
		// If the slots are wider than the screen, only the right margin is set to zero and the
		// list scrolls.
		if (galleryWidth > metrics.widthPixels) {

			mlp.setMargins(mlp.leftMargin, mlp.topMargin, 0, mlp.bottomMargin);

		} else {
			// Otherwise the list gets exactly the slots' width, and a quarter of the free space
			// goes to each side. Example: a 1080 px screen, a 200 px thumbnail, 12 dp = 36 px and
			// 3 documents give 708 px, so the margin is 186 and the sides get 93 each.
			mlp.width = galleryWidth;
			mlp.leftMargin = mlp.rightMargin = (metrics.widthPixels - galleryWidth) / 2;
			log(" galleryWidth : " + galleryWidth + "left margin : "
					+ mlp.leftMargin);
			mlp.setMargins(mlp.leftMargin / 2, mlp.topMargin,
					mlp.leftMargin / 2, mlp.bottomMargin);
		}
		galleryList.setLayoutParams(mlp);

	}

	/**
	 * Any page download is cancelled after CatalogActivity starts, because the home image is no
	 * longer on screen.
	 */
	private void openCatalog() {
		Intent intentPage = new Intent(this, CatalogActivity.class);
		startActivity(intentPage);
		overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		System.gc();
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
	}

	/**
	 * A cached page image is shown at once and the spinner is hidden. Otherwise the cached
	 * thumbnail, if any, is shown as a placeholder with the spinner visible while loadPage
	 * downloads the page. If the cached page does not decode, the spinner stays up. With no
	 * documents, only the spinner is shown.
	 */
	public void showPage(int selectedPosition) {
		mainImage = (ImageView) findViewById(R.id.imageMain);
		mainImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mainImage.setOnClickListener(this);
		loadingView = findViewById(R.id.layoutLoadingMain);
		loadingView.setVisibility(View.VISIBLE);
		if (documents.size() != 0) {
			((TextView) findViewById(R.id.textTitle))
					.setText(documents.get(selectedPosition).name);
			File toChkMainFile = BaseActivity.getCacheFile(documents
					.get(selectedPosition).pageUrl);
			if (toChkMainFile.exists()) {
				Drawable maindrawable = Drawable.createFromPath(toChkMainFile
						.getAbsolutePath());
				if (maindrawable != null) {
					mainImage.setImageDrawable(maindrawable);
					loadingView.setVisibility(View.INVISIBLE);
				}
			} else {
				File toChkThumbFile = BaseActivity.getCacheFile(documents
						.get(selectedPosition).thumbnailUrl);
				if (toChkThumbFile.exists()) {
					Drawable drawable = Drawable
							.createFromPath(toChkThumbFile.getAbsolutePath());
					mainImage.setImageDrawable(drawable);
				}
				loadPage(selectedPosition);
			}
		} // if doc size not equal to zero

	}

	// the downloaded page did not decode: drop it and fetch it again
	public void reloadPageImage(int position) {
		// Deleting first means the next showPage or load finds no stale file under that URL.
		BaseActivity.getCacheFile(documents.get(position).pageUrl).delete();
		loadPage(position);
	}

	// starts the timer for rotation
	protected void startSlideshow(int delay) {
		// Runs PollTimerTask after delay ms and then every delay ms on a new Timer; stopSlideshow
		// cancels only the timer stored here.
		slideshowTimer = new Timer();
		slideshowTask = new PollTimerTask(this);
		slideshowTimer.schedule(slideshowTask, delay, delay);
	}

	public void showOverflow(boolean show) {
		log("showOverflow () ");
		// The layout is looked up on each call; if it is missing, nothing changes, including
		// overflowVisible.
		overflowLayout = (LinearLayout) findViewById(R.id.overflowLL);
		if (overflowLayout != null) {
			overflowVisible = show;
			if (!overflowVisible) {
				overflowLayout.setVisibility(View.GONE);
			} else {
				overflowLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	public void refreshContent() {
		// Acts only when settings exist and there is at least one document, since setupGallery and
		// showPage read both.
		if ((settings != null) && (documents != null)
				&& (documents.size() >= 1)) {
			setupGallery();
			stopSlideshow();
		}
	}

	/**
	 * Order matters: stale cache is pruned first, then galleryList must be found before
	 * layoutGallery sizes it, and the adapter is attached before the first document is shown.
	 */
	public void setupGallery() {
		BaseActivity.removeStaleFiles();
		((TextView) findViewById(R.id.textNavigation)).setText(settings.appName);
		((LinearLayout) findViewById(R.id.layoutLoadingThumb))
				.setVisibility(View.GONE);

		galleryList = (HorizontalListView) findViewById(R.id.horizontalListView);
		layoutGallery();
		galleryList.setOnItemSelectedListener(this);

		galleryAdapter = new PageThumbAdapter(this);
		galleryList.setAdapter(galleryAdapter);
		showPage(0);
	}

	public void initOverflowMenu() {
		log("initOverlowMenu() ");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The menu is added at the top right of slideShowContainer; both buttons and the toggle
		// button report to onClick, and the current overflowVisible (false at first) is applied so
		// the menu starts hidden.
		LinearLayout overflowContent = (LinearLayout) inflater.inflate(
				R.layout.overflowmenu, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.RIGHT;
		overflowContent.setLayoutParams(params);
		FrameLayout container = (FrameLayout) findViewById(R.id.slideShowContainer);
		container.addView(overflowContent);
		Button helpBT = (Button) overflowContent.findViewById(R.id.helpBT);
		Button infoBT = (Button) overflowContent.findViewById(R.id.infoBT);

		helpBT.setOnClickListener(this);
		infoBT.setOnClickListener(this);
		findViewById(R.id.overflowMenuBT).setOnClickListener(this);
		showOverflow(overflowVisible);
	}

	// stops the rotation timer
	protected void stopSlideshow() {
		// Keyed on slideshowTask, which is cleared here, so a second stop does nothing.
		if (slideshowTask != null) {
			slideshowTimer.cancel();
			slideshowTask = null;
		}

	}

	@Override
	public void onBackPressed() {
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}
		finish();
		// The process ends right after finish, so the static documents and settings start empty on
		// the next launch.
		System.exit(0);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imageMain:
			// The main image always stands for document 0, whatever selectedPosition holds.
			currentDocId = documents.get(0).catalogId;
			currentPages = documents.get(0).pages;
			trackEvent(documents.get(0).name, "View", "1");
			openCatalog();
			break;
		case R.id.overflowMenuBT:
			showOverflow(!overflowVisible);
			break;
		case R.id.helpBT:
			openHelp();
			break;
		case R.id.infoBT:
			openInfo();
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature cannot be applied.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);

		startSlideshow(2000);
		initOverflowMenu();

		initGcm();

	}

	@Override
	protected void onDestroy() {
		stopSlideshow();
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

		// Gallery position p maps to documents[p + 1], so position 0 opens the second document;
		// the shared selectedPosition is updated too.
		selectedPosition = position + 1;
		currentDocId = documents.get(selectedPosition).catalogId;
		currentPages = documents.get(selectedPosition).pages;
		openCatalog();

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	protected void onResume() {
		// The overflow menu is hidden each time the screen comes back to the foreground.
		showOverflow(false);
		super.onResume();
	}

}
