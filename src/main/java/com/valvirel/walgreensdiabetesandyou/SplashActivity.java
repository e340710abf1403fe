/*
 * Startup screen. It fades the splash image and, when the fade ends, opens MainActivity and
 * finishes itself. Each time it resumes without settings, it starts a SplashSyncTask for the
 * settings feed. parseSettings and parseDocuments turn XML replies into the shared settings object
 * and document list. fetchDocuments needs settings first, because its URL carries the publication
 * id. When parsing fails, the error is printed and whatever was built so far is kept.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.view.Menu;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.valbefen.model.PageCatalog;
import com.valbefen.model.ShareInfo;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashActivity extends BaseActivity {

	/**
	 * Dialog button listeners bound to this activity; the one in dismissListener calls
	 * fetchSettings when clicked.
	 */
	DialogInterface.OnClickListener retryListener = new SplashRetryListener(this);
	DialogInterface.OnClickListener dismissListener = new RetryClickListener(
			this);

	private void startSplashAnimation() {
		ImageView splashImage = (ImageView) findViewById(R.id.imageView1);
		// Fades from full to half opacity over 1000 ms after a 600 ms delay. fillAfter keeps the
		// image half-faded, and the listener opens the main screen when the fade ends, about 1.6 s
		// after it starts.
		AlphaAnimation splashAnim = new AlphaAnimation(1, 0.5f);
		splashAnim.setDuration(1000);
		splashAnim.setFillAfter(true);
		splashAnim.setAnimationListener(new SplashAnimationListener(this));
		splashAnim.setStartOffset(600);
		splashImage.setAnimation(splashAnim);

	}

	/**
	 * A fresh ShareInfo replaces settings at START_DOCUMENT. Each recognized start tag then fills
	 * one field: attributes from settings, publication and ECommerce, and element text from body,
	 * subject and ituneurl. Tag names are matched case-sensitively, and other tags are skipped. A
	 * missing attribute yields null.
	 */
	public void parseSettings(String result) {

		int eventType;
		XmlPullParser xpp = Xml.newPullParser();
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(
					result.getBytes("UTF-8"));

			xpp.setInput(new InputStreamReader(is));
			eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = xpp.getName();

					if (tagName.equals("settings")) {
						settings.appName = xpp.getAttributeValue(null, "appname");
					} else if (tagName.equals("publication")) {
						settings.publicationId = xpp.getAttributeValue(null,
								"publicationid");
					} else if (tagName.equals("ECommerce")) {
						settings.shoppingCartUrl = xpp.getAttributeValue(null,
								"baseshoppingcarturl");
					} else if (tagName.equals("body")) {
						// nextText reads the element's text and leaves the parser on its end tag,
						// which the following next() passes over.
						settings.body = xpp.nextText();
					} else if (tagName.equals("subject")) {
						settings.subject = xpp.nextText();
					} else if (tagName.equals("ituneurl")) {
						settings.itunesUrl = xpp.nextText();
					}

					break;
				case XmlPullParser.START_DOCUMENT:
					settings = new ShareInfo();
					break;

				default:
					break;
				}
				eventType = xpp.next();
			}
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Rebuilds the shared documents list in XML order. It clears the list at START_DOCUMENT, fills
	 * a PageCatalog from each doc start tag's attributes, and on the matching end tag calls
	 * buildPageUrls and appends the entry.
	 */
	public void parseDocuments(String result) {
		int eventType;

		PageCatalog pc = null;
		XmlPullParser xpp = Xml.newPullParser();
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(
					result.getBytes("UTF-8"));
			xpp.setInput(new InputStreamReader(is));
			eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String tagName = xpp.getName();

					if (tagName.equals("doc")) {
						pc = new PageCatalog();

						pc.catalogId = xpp.getAttributeValue(null, "docid");
						pc.name = xpp.getAttributeValue(null, "title");
						pc.publishDate = xpp.getAttributeValue(null,
								"publishdate");
						pc.pdfFileName = xpp
								.getAttributeValue(null, "PDFFileName");
						// A missing or non-numeric NumberOfPages throws NumberFormatException,
						// which is not among the caught types; it leaves the method, and documents
						// already added stay in the list.
						pc.pageTotal = Integer.valueOf(xpp.getAttributeValue(
								null, "NumberOfPages"));
						pc.baseUrl = xpp.getAttributeValue(null, "baseUrl");
						pc.thumbnailUrl = xpp.getAttributeValue(null, "thumbUrl");
						pc.pageUrl = xpp.getAttributeValue(null, "pageUrl");
						pc.pageHiResUrl = xpp.getAttributeValue(null, "pageHiResUrl");
						pc.hiPageRes = xpp.getAttributeValue(null, "hiPageRes");
						pc.documentUrl = xpp.getAttributeValue(null, "documentUrl");
					}

					break;
				case XmlPullParser.END_TAG:
					if (xpp.getName().equals("doc")) {
						pc.buildPageUrls();
						documents.add(pc);
						pc = null;
					}
					break;
				case XmlPullParser.START_DOCUMENT:
					documents.clear();
					break;
				default:
					break;
				}
				eventType = xpp.next();
			}

		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		} catch (XmlPullParserException e) {

			e.printStackTrace();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

	public void openMainActivity() {
		// finish() then takes the splash off the back stack, so Back from the main screen does not
		// return here.
		Intent intent = new Intent(this.getBaseContext(), MainActivity.class);
		this.startActivity(intent);
		// close this activity
		finish();

	}

	public void fetchSettings() {
		// Starts a request only while settings is still null, so a retry after a successful load
		// does nothing.
		if (settings == null) {
			String url = "http://api.catalog-host.example/?method=get_settings_mobile&app_key_id=YOUR_APP_KEY_ID";

			new SplashSyncTask(this, this, url).execute();
		}

	}

	public void fetchDocuments() {
		// Without settings there is no publication id, so nothing is requested.
		if (settings != null) {
			String docLink = "http://api.catalog-host.example/?method=get_documents&publication_id="
					+ settings.publicationId;
			new SplashDataTask(this, this, docLink).execute();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		startSplashAnimation();
		// Needs the tracker that BaseActivity.onCreate creates, so the super call must come first.
		trackEvent("app_launch", "app_launched", "app_launched");

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Clearing the menu leaves the splash screen with no options menu items.
		menu.clear();
		return super.onPrepareOptionsMenu(menu);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Same request as fetchSettings, made on every resume until settings are loaded.
		if (settings == null) {

			String url = "http://api.catalog-host.example/?method=get_settings_mobile&app_key_id=YOUR_APP_KEY_ID";

			new SplashSyncTask(this, this, url).execute();
		}
	}

}
