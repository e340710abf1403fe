/*
 * Robolectric tests of the catalog reader screen: the pager of page images, the thumbnail grid and
 * the search panel. Each test loads the document list through the splash screen, opens one
 * document by setting the static current-document fields, and then drives the screen's views. The
 * helpers read the bitmap a page fragment shows, so a test can wait until a page image of a known
 * size has loaded. The document list, settings and pager are all static, so open clears them first
 * and each test starts from a fresh load.
 */
package com.valvirel.walgreensdiabetesandyou;

import static com.valvirel.walgreensdiabetesandyou.MainFlowTest.waitFor;
import static com.valvirel.walgreensdiabetesandyou.MainFlowTest.withServerDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valbefen.model.PageCatalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CatalogActivityTest {

	// loads the documents as the app does at its start, then opens one as MainActivity does
	static CatalogActivity open(int doc) throws Exception {
		// Clearing settings and documents makes the splash load both again; without this, the wait
		// below could pass on a list left by an earlier test.
		BaseActivity.settings = null;
		BaseActivity.documents.clear();
		Robolectric.buildActivity(SplashActivity.class).setup();
		// The served list holds three documents; waitFor fails the test if they are not all loaded
		// within its 400 rounds.
		waitFor(() -> BaseActivity.documents.size() == 3);
		PageCatalog pc = BaseActivity.documents.get(doc);
		// CatalogActivity reads the document to show from these statics, so they must be set
		// before the activity is built.
		BaseActivity.currentDocId = pc.catalogId;
		BaseActivity.currentPages = pc.pages;
		return Robolectric.buildActivity(CatalogActivity.class).setup().get();
	}

	/**
	 * Returns null until the fragment has an image view holding a BitmapDrawable, so callers can
	 * poll it while nothing or another drawable is shown.
	 */
	static Bitmap pageBitmap(CatalogActivity a, int position) {
		CatalogPageFragment f = (CatalogPageFragment) CatalogActivity.pager.getAdapter()
				.instantiateItem(CatalogActivity.pager, position);
		return f.imageView == null || !(f.imageView.getDrawable() instanceof BitmapDrawable) ? null
				: ((BitmapDrawable) f.imageView.getDrawable()).getBitmap();
	}

	/**
	 * In these tests a single page is 600 wide and a landscape spread is 1200 wide, both 800 high,
	 * so the width tells which image is on screen.
	 */
	static boolean shows(CatalogActivity a, int position, int width) {
		Bitmap b = pageBitmap(a, position);
		return b != null && b.getWidth() == width && b.getHeight() == 800;
	}

	@Test
	public void coverFirstThenEachPageFetchedAndCached() throws Exception {
		CatalogActivity a = open(0);
		// In portrait, document 0 has four pages and one pager item for each.
		assertEquals(4, CatalogActivity.pager.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			a.showPage(i);
			final int position = i;
			waitFor(() -> shows(a, position, 600));
			// Each page's full image is cached under its URL once it is shown; file names count
			// pages from 1 while positions start at 0, hence i + 1.
			assertTrue(BaseActivity.getCacheFile(
					"http://cdn-rack.catalog-host.example/docs/101/ZPage_" + (i + 1) + ".jpg").exists());
		}
		// showPage moves the pager, so after the loop it rests on the last position.
		assertEquals(3, CatalogActivity.pager.getCurrentItem());
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeShowsTwoPagesSideBySide() throws Exception {
		CatalogActivity a = open(0);
		// In landscape the four pages become three items: the cover alone, a 1200-wide spread of
		// pages 2 and 3, and page 4 alone, as the widths below confirm.
		assertEquals(3, CatalogActivity.pager.getAdapter().getCount());
		waitFor(() -> shows(a, 0, 600));
		a.showPage(1);
		waitFor(() -> shows(a, 1, 1200));
		a.showPage(2);
		waitFor(() -> shows(a, 2, 600));
	}

	@Test
	public void thumbnailGridListsEveryPageAndTapGoesThere() throws Exception {
		CatalogActivity a = open(1);
		// The thumbs button shows a grid of every page of document 1, which has three.
		a.findViewById(R.id.thumbsBT).performClick();
		GridView grid = (GridView) a.findViewById(R.id.gridThumbs);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(3, grid.getAdapter().getCount());
		// Grid rows and their thumbnails load asynchronously, so the wait holds until all three
		// rows exist and each has a drawable.
		waitFor(() -> {
			if (grid.getChildCount() != 3) {
				return false;
			}
			for (int i = 0; i < 3; i++) {
				if (((ImageView) grid.getChildAt(i).findViewById(R.id.imageThumb)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
		// Labels are 1-based page numbers, so the child at position 2 reads 3.
		assertEquals("3", ((TextView) grid.getChildAt(2).findViewById(R.id.textThumb)).getText().toString());
		// Tapping an item moves the pager to that position and hides the grid.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		assertEquals(2, CatalogActivity.pager.getCurrentItem());
		assertEquals(View.GONE, grid.getVisibility());
	}

	/**
	 * Opens the search dialog, types the word into its text field and presses the positive button;
	 * the results arrive asynchronously, so callers poll for them.
	 */
	static void search(CatalogActivity a, String word) {
		a.findViewById(R.id.searchBT).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(word);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void searchListsPagesHoldingTheWordAndTapGoesThere() throws Exception {
		CatalogActivity a = open(0);
		// Upper-case AND matches the lower-case word in three page texts, so the match ignores
		// case.
		search(a, "AND");
		ListView list = (ListView) a.findViewById(R.id.listSearch);
		waitFor(() -> list.getChildCount() == 3
				&& ((ImageView) list.getChildAt(2).findViewById(R.id.imageThumb)).getDrawable() instanceof BitmapDrawable);
		// Results come in page order, pages 2 to 4, and each row shows its text and its 1-based
		// page number.
		String[] texts = { "Vitamins and daily care", "Healthy recipes on video and audio",
				"Products and prices this week" };
		for (int i = 0; i < 3; i++) {
			View row = list.getChildAt(i);
			assertEquals(texts[i], ((TextView) row.findViewById(R.id.textResult)).getText().toString());
			assertEquals(String.valueOf(i + 2), ((TextView) row.findViewById(R.id.textPage)).getText().toString());
		}
		Bitmap thumb = ((BitmapDrawable) ((ImageView) list.getChildAt(2).findViewById(R.id.imageThumb))
				.getDrawable()).getBitmap();
		// Result thumbnails are scaled to 60 pixels wide.
		assertEquals(60, thumb.getWidth());
		assertEquals(View.GONE, a.findViewById(R.id.textNoItems).getVisibility());
		// Tapping the second row goes to page 3, which is position 2, and closes the search
		// layout.
		list.getChildAt(1).performClick();
		assertEquals(2, CatalogActivity.pager.getCurrentItem());
		assertEquals(View.GONE, a.findViewById(R.id.layoutSearch).getVisibility());
	}

	@Test
	public void searchWithoutMatchOrAnswerShowsItsMessage() throws Exception {
		CatalogActivity a = open(0);
		search(a, "zebra");
		// A word found on no page leaves the list empty and shows the no-items text instead.
		waitFor(() -> a.findViewById(R.id.textNoItems).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) a.findViewById(R.id.listSearch)).getAdapter().getCount());

		withServerDown(() -> {
			// With the proxy port closed the request fails, and an alert whose message starts with
			// Network error appears.
			search(a, "vitamins");
			waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())
					.startsWith("Network error"));
		});
		// Retry runs the search again
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Outside withServerDown the retried request reaches the server, and vitamins matches
		// exactly one page.
		ListView list = (ListView) a.findViewById(R.id.listSearch);
		waitFor(() -> list.getAdapter().getCount() == 1);
	}
}
