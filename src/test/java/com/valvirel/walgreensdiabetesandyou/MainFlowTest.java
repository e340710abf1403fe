/*
 * Robolectric tests of the app's start: the splash loads settings and three documents and hands
 * over to MainActivity, which shows the first document as its cover and the others in a horizontal
 * gallery. Further tests cover a failed load and its retry, opening documents, the gallery's
 * scroll limit and the overflow menu. The file also holds helpers shared with the catalog tests:
 * waitFor polls a condition while advancing the main looper, and withServerDown sets the HTTP
 * proxy port to 1 for one step. BaseActivity's static settings and document list are cleared
 * before each test, because every test loads them again.
 */
package com.valvirel.walgreensdiabetesandyou;

import static com.valvirel.walgreensdiabetesandyou.CatalogPageTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valbefen.ui.HorizontalListView;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start as a user meets it: splash, settings and documents from the stand-in, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainFlowTest {

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Each of up to 400 rounds advances the main looper by 50 ms and sleeps 25 ms of real time
		// so background tasks can post back; that is at most 20 s of looper time and about 10 s of
		// wall time before the assertion fails.
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
		assertTrue("condition not met in time", condition.getAsBoolean());
	}

	/**
	 * Like Runnable, but allowed to throw checked exceptions, so test bodies that wait can run
	 * inside withServerDown.
	 */
	interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the stand-in servers out of reach (the proxy port closed), then restores them. */
	static void withServerDown(Step step) throws Exception {
		// The previous port is kept so the finally block restores it even when the step fails an
		// assertion.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			step.run();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Before
	public void clearCatalog() {
		// Static state lives on between tests, so without this the splash could find documents
		// already loaded.
		BaseActivity.settings = null;
		BaseActivity.documents.clear();
	}

	/** Splash loads settings and documents, then MainActivity shows them; returns it. */
	static MainActivity startApp() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> BaseActivity.documents.size() == 3);
		// The splash starts MainActivity by itself; the recorded intent is then used to build that
		// activity, since Robolectric only records the start.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// layoutLoadingMain turning INVISIBLE marks the end of the main screen's loading.
		waitFor(() -> main.findViewById(R.id.layoutLoadingMain).getVisibility() == View.INVISIBLE);
		return main;
	}

	@Test
	public void startShowsFirstDocumentAndGalleryOfTheOthers() throws Exception {
		MainActivity main = startApp();
		// a main screen destroyed before its slideshow ends sets nothing up afterwards
		MainActivity gone = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
		// The real sleep lets the slideshow delay pass, and idling then runs what it posted; the
		// destroyed screen's thumbnail loading layout must stay visible.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, gone.findViewById(R.id.layoutLoadingThumb).getVisibility());
		assertEquals("Health Catalogs", ((TextView) main.findViewById(R.id.textNavigation)).getText().toString());
		assertEquals("Spring Health Catalog", ((TextView) main.findViewById(R.id.textTitle)).getText().toString());
		assertNotNull(((ImageView) main.findViewById(R.id.imageMain)).getDrawable());
		HorizontalListView gallery = (HorizontalListView) main.findViewById(R.id.horizontalListView);
		waitFor(() -> gallery.getChildCount() == 2);
		// The gallery lists the two documents after the one shown as the cover.
		assertEquals("Summer Guide", ((TextView) gallery.getChildAt(0).findViewById(R.id.textThumb)).getText().toString());
		assertEquals("Winter Care", ((TextView) gallery.getChildAt(1).findViewById(R.id.textThumb)).getText().toString());
	}

	@Test
	public void serverDownShowsRetryAndCloseAndRetryFetchesAgain() throws Exception {
		withServerDown(() -> {
			// a splash left (as its animation's end leaves it) before its answer comes parses
			// nothing and shows nothing: the tasks run in turn, the first held until it is left
			CountDownLatch held = new CountDownLatch(1);
			// AsyncTask.execute uses the serial executor, so this task holds back the splash's
			// fetch that is queued behind it until the latch opens.
			AsyncTask.execute(() -> {
				try {
					held.await();
				} catch (InterruptedException e) {
				}
			});
			// This splash is finished before its fetch runs, so when the latch opens the fetch
			// must neither fill the list nor show a dialog.
			Robolectric.buildActivity(SplashActivity.class).setup().get().finish();
			held.countDown();
			// A second splash then fails visibly while the server is down.
			Robolectric.buildActivity(SplashActivity.class).setup();
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		});
		// There is exactly one dialog because the finished splash showed none.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertEquals(0, BaseActivity.documents.size());
		// Retry, now outside withServerDown, fetches again and loads all three documents.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> BaseActivity.documents.size() == 3);
	}

	@Test
	public void coverAndGalleryOpenTheirDocuments() throws Exception {
		MainActivity main = startApp();
		// Tapping the cover opens CatalogActivity for the first document, whose id is 101.
		main.findViewById(R.id.imageMain).performClick();
		assertEquals(CatalogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("101", BaseActivity.currentDocId);

		HorizontalListView gallery = (HorizontalListView) main.findViewById(R.id.horizontalListView);
		waitFor(() -> gallery.getChildCount() == 2);
		int[] at = new int[2];
		gallery.getChildAt(1).getLocationOnScreen(at);
		// Aims 5 pixels inside the top-left corner of the second gallery item.
		float x = at[0] + 5, y = at[1] + 5;
		long now = SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Idling one second lets the gallery's tap handling run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(CatalogActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("103", BaseActivity.currentDocId);
		// The second gallery item is document index 2, id 103, and its pages become the current
		// pages.
		assertEquals(BaseActivity.documents.get(2).pages, BaseActivity.currentPages);

		// on a strip narrower than its first item, a drag to the end stops with the last item at the right edge
		gallery.getLayoutParams().width = 60;
		((BaseAdapter) gallery.getAdapter()).notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		// At 60 pixels wide the strip holds only one item.
		assertEquals(1, gallery.getChildCount());
		now = SystemClock.uptimeMillis();
		// Ten 20-pixel moves drag 200 pixels left, and the up event lands at -145, past the
		// strip's left end.
		touch(gallery, now, now, MotionEvent.ACTION_DOWN, 55, 20);
		for (int i = 1; i <= 10; i++) {
			touch(gallery, now, now + 20 * i, MotionEvent.ACTION_MOVE, 55 - 20 * i, 20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		touch(gallery, now, now + 2000, MotionEvent.ACTION_UP, -145, 20);
		shadowOf(Looper.getMainLooper()).idle();
		// The last child's right edge equals the 60-pixel strip width, so the scroll stops at the
		// end instead of running past it.
		assertEquals(60, gallery.getChildAt(gallery.getChildCount() - 1).getRight());
	}

	// a tap where the user sees the view, through the window as a finger's would go
	static void tapOn(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		// The view's centre in window coordinates goes to the root view, so the event reaches
		// whichever view is on top at that point.
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		touch(v.getRootView(), now, now, MotionEvent.ACTION_DOWN, x, y);
		touch(v.getRootView(), now, now + 50, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void overflowMenuOpensHelpAndInfo() throws Exception {
		MainActivity main = startApp();
		View menu = main.findViewById(R.id.overflowLL);
		assertEquals(View.GONE, menu.getVisibility());
		// the menu opens below the bar, so a second Menu closes it
		tapOn(main.findViewById(R.id.overflowMenuBT));
		assertEquals(View.VISIBLE, menu.getVisibility());
		tapOn(main.findViewById(R.id.overflowMenuBT));
		assertEquals(View.GONE, menu.getVisibility());
		// Opening and closing the menu started no activity.
		assertNull(shadowOf(main).peekNextStartedActivity());
		tapOn(main.findViewById(R.id.overflowMenuBT));
		tapOn(main.findViewById(R.id.helpBT));
		assertEquals(HelpActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		tapOn(main.findViewById(R.id.infoBT));
		Intent info = shadowOf(main).getNextStartedActivity();
		assertEquals(AppInfoActivity.class.getName(), info.getComponent().getClassName());
		// The recorded info intent is used to build the screen, whose infoTV must show the
		// expected label.
		AppInfoActivity screen = Robolectric.buildActivity(AppInfoActivity.class, info).setup().get();
		assertEquals("Catalog 1.0", ((TextView) screen.findViewById(R.id.infoTV)).getText().toString());
	}
}
