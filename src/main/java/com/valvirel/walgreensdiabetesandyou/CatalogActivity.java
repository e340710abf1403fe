/*
 * The reading screen of the open document. It shows a pager with one page per position, or the
 * cover and then two-page spreads in landscape, a thumbnail grid, a keyword search whose XML
 * answer lists matching pages, and buttons that share the document on Twitter or Facebook. It
 * relies on BaseActivity's documents, currentDocId, selectedPosition, currentPages and settings
 * being set before it starts. Thumbnails download from onCreate until onDestroy cancels the task.
 * The grid, the search list and the pager compete for the screen: showing a page hides the other
 * two.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbefen.facebook.FacebookSession;
import com.valbefen.model.Listing;
import com.valbefen.model.PageCatalog;
import com.valbefen.model.PageEntry;
import com.valbefen.twitter.TwitterAuth;
import com.valbefen.ui.SearchResultAdapter;
import com.valbefen.ui.ThumbnailAdapter;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CatalogActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Static and shared by every instance; onCreate replaces the pager and sets currentPage back
	 * to 0.
	 */
	public static EnableDisableViewPager pager;
	public static int currentPage = 0;
	// rows of the search list: the row's tag is its position
	public static View.OnClickListener itemClickListener;

	private ThumbDownloadTask thumbTask;
	private GridView thumbGrid;
	private View searchLayout;
	private EditText searchField;
	ArrayList searchResults = new ArrayList();
	DialogInterface.OnClickListener dialogClickListener = new CatalogClickListener(this);

	TwitterAuth shareHelper;
	Handler resultHandler = new TwitterPostHandler(this);

	public boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	// the document that MainActivity opened
	private PageCatalog openDocument() {
		// Matches catalogId against currentDocId and falls back to the entry at selectedPosition
		// when none matches.
		for (PageCatalog doc : documents) {
			if (doc.catalogId.equals(currentDocId)) {
				return doc;
			}
		}
		return documents.get(selectedPosition);
	}

	public void showPage(int position) {
		thumbGrid.setVisibility(View.GONE);
		searchLayout.setVisibility(View.GONE);
		pager.setCurrentItem(position);
	}

	// page index (0-based) to pager position: in landscape two pages share one view
	private void showPageIndex(int nPage) {
		if (isLandscape() && nPage > 0) {
			// Position 0 holds the cover alone, then each pair of pages shares one: indexes 1 and
			// 2 give 1, indexes 3 and 4 give 2.
			nPage = nPage % 2 == 0 ? nPage / 2 : nPage / 2 + 1;
		}
		showPage(nPage);
	}

	private void openSearch() {
		// A new field is made for each dialog; runSearch reads it, so openSearch must have run
		// first.
		searchField = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Search");
		builder.setView(searchField);
		builder.setPositiveButton("Search", new CatalogClickListener(this));
		builder.setNegativeButton("Cancel", new CatalogCancelListener(this));
		builder.show();
	}

	public void runSearch() {
		thumbGrid.setVisibility(View.GONE);
		searchLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.progressBarSearch).setVisibility(View.VISIBLE);
		findViewById(R.id.textNoItems).setVisibility(View.GONE);
		// The list is emptied and rebound before the request, so old results vanish while the
		// spinner shows.
		searchResults.clear();
		setupSearchList();
		// The keyword is trimmed and URI-encoded; the document id is inserted as it is.
		String url = String.format("http://api.flipbook.example/?method=search&doc_id=%s&keyword=%s",
				currentDocId, Uri.encode(searchField.getText().toString().trim()));
		new CatalogSearchTask(this, this, url).execute();
	}

	public boolean parseSearchResults(String result) {
		searchResults.clear();
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(new StringReader(result));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Only result start tags count. Their page attribute is 1-based, so page 5 takes
				// its thumbnail from currentPages index 4.
				if (eventType == XmlPullParser.START_TAG && parser.getName().equals("result")) {
					Listing item = new Listing();
					item.page = Integer.parseInt(parser.getAttributeValue(null, "page"));
					item.resultText = parser.getAttributeValue(null, "text");
					item.thumbnailUrl = ((PageEntry) currentPages.get(item.page - 1)).thumbnailUrl;
					searchResults.add(item);
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			// A parse error returns false, leaving in the list the results read before it.
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void setupSearchList() {
		((ListView) findViewById(R.id.listSearch)).setAdapter(new SearchResultAdapter(this, searchResults));
	}

	private void toggleThumbnails() {
		searchLayout.setVisibility(View.GONE);
		if (thumbGrid.getVisibility() == View.VISIBLE) {
			thumbGrid.setVisibility(View.GONE);
		} else {
			// A fresh ThumbnailAdapter is set each time the grid opens.
			thumbGrid.setAdapter(new ThumbnailAdapter(this));
			thumbGrid.setVisibility(View.VISIBLE);
		}
	}

	public void shareOnTwitter() {
		// With a stored token the status is posted at once; otherwise only sign-in starts here,
		// and its callback takes over.
		if (shareHelper.hasAccessToken()) {
			PageCatalog doc = openDocument();
			new TwitterPostThread(this, settings.subject + " " + doc.name + " " + settings.itunesUrl).start();
		} else {
			shareHelper.authorize();
		}
	}

	private void shareOnFacebook() {
		PageCatalog doc = openDocument();
		// Each share uses a new session; the listener gets the session and the post's parts for
		// after sign-in.
		FacebookSession session = new FacebookSession(this);
		session.authorize(new FacebookPostListener(this, session, settings.subject, doc.name, doc.documentUrl,
				settings.body, doc.thumbnailUrl));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.thumbsBT:
			toggleThumbnails();
			break;
		case R.id.searchBT:
			openSearch();
			break;
		case R.id.twitterBT:
			shareOnTwitter();
			break;
		case R.id.facebookBT:
			shareOnFacebook();
			break;
		default: // a row of the search list
			// Search rows are tagged with their index in searchResults, and the page number is
			// converted to a 0-based index.
			Listing item = (Listing) searchResults.get(((Integer) v.getTag()).intValue());
			showPageIndex(item.page - 1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A grid position equals the page index.
		showPageIndex(position);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_catalog);
		// Set before the search list can bind rows that use it.
		itemClickListener = this;
		((TextView) findViewById(R.id.textTitle)).setText(openDocument().name);
		int[] buttons = { R.id.thumbsBT, R.id.searchBT, R.id.twitterBT, R.id.facebookBT };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		thumbGrid = (GridView) findViewById(R.id.gridThumbs);
		thumbGrid.setOnItemClickListener(this);
		searchLayout = findViewById(R.id.layoutSearch);

		// cover first, then each page, or each two-page spread in landscape
		int count = isLandscape() ? currentPages.size() / 2 + 1 : currentPages.size();
		pager = (EnableDisableViewPager) findViewById(R.id.pager);
		pager.setAdapter(new CatalogPagerAdapter(this, getSupportFragmentManager(), count));
		pager.addOnPageChangeListener(new CatalogPageChangeListener(this));
		currentPage = 0;

		// Thumbnail URLs are passed in page order.
		String[] thumbUrls = new String[currentPages.size()];
		for (int i = 0; i < thumbUrls.length; i++) {
			thumbUrls[i] = ((PageEntry) currentPages.get(i)).thumbnailUrl;
		}
		thumbTask = new ThumbDownloadTask(this, this, thumbUrls);
		thumbTask.execute();

		shareHelper = new TwitterAuth(this, new TwitterConnectCallback(this));
	}

	@Override
	public void onBackPressed() {
		// Back closes an open grid or search first and leaves the screen only when neither shows.
		if (thumbGrid.getVisibility() == View.VISIBLE || searchLayout.getVisibility() == View.VISIBLE) {
			thumbGrid.setVisibility(View.GONE);
			searchLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		thumbTask.cancel();
		super.onDestroy();
	}
}
