/*
 * Robolectric tests of a single catalog page: zoom, the link, mail, page and social regions, media
 * players laid over their regions, and the dialogs shown when page info fails to arrive or to
 * parse. The helpers take points given on a nominal 300x400 page and map them through the image
 * view's matrix into view pixels, so taps and boxes follow the page however it is scaled or
 * zoomed. Touches are built as MotionEvents with explicit times, and the main looper is then idled
 * so gesture detection and posted work run. Each test opens its document with
 * CatalogActivityTest.open, which reloads the shared static state.
 */
package com.valvirel.walgreensdiabetesandyou;

import static com.valvirel.walgreensdiabetesandyou.CatalogActivityTest.open;
import static com.valvirel.walgreensdiabetesandyou.MainFlowTest.waitFor;
import static com.valvirel.walgreensdiabetesandyou.MainFlowTest.withServerDown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.valbefen.model.DocumentInfo;
import com.valbefen.model.PageEntry;
import com.valbefen.player.AudioPlayer;
import com.valbefen.player.VideoPlayer;
import com.valbefen.player.YoutubePlayer;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class CatalogPageTest {

	static CatalogPageFragment page(int position) {
		// Gets the fragment through the pager's own adapter, so it is the fragment the pager uses
		// at that position.
		return (CatalogPageFragment) CatalogActivity.pager.getAdapter().instantiateItem(CatalogActivity.pager, position);
	}

	// the page at that position once its regions are set and its sharp image shows
	static CatalogPageFragment ready(CatalogActivity a, int position, int width) throws Exception {
		a.showPage(position);
		// A drawable can be present before imageDisplayed is set, so both are checked; the
		// intrinsic width is also checked so the earlier low-resolution image does not pass as the
		// sharp one.
		waitFor(() -> page(position).imageDisplayed && page(position).imageView.getDrawable() != null
				&& page(position).imageView.getDrawable().getIntrinsicWidth() == width);
		return page(position);
	}

	// the last outside activity started (the splash's start of MainActivity may come between)
	static Intent started(CatalogActivity a) {
		Intent last = null;
		// Drains every queued intent and keeps the last one with no component, that is an implicit
		// VIEW or SEND intent; explicit starts of the app's own activities are skipped, and null
		// is returned if none was started.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
			last = i.getComponent() == null ? i : last;
		}
		return last;
	}

	static void touch(View v, long down, long time, int action, float x, float y) {
		// Sends a single-pointer event with meta state 0 straight to the view, in that view's own
		// coordinates.
		v.dispatchTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
	}

	// a tap at a point of the page's 300x400 image (halve x in a spread)
	static void tap(CatalogPageFragment f, float x, float y) {
		Drawable d = f.imageView.getDrawable();
		// Scales to the drawable's intrinsic size before applying the matrix; for example, x 80 on
		// a 600-wide drawable becomes 160, and the fit scale and offset then move it onto the
		// view.
		float[] pt = { x / 300 * d.getIntrinsicWidth(), y / 400 * d.getIntrinsicHeight() };
		f.imageView.getImageMatrix().mapPoints(pt);
		long t = SystemClock.uptimeMillis();
		touch(f.imageView, t, t, MotionEvent.ACTION_DOWN, pt[0], pt[1]);
		touch(f.imageView, t, t + 50, MotionEvent.ACTION_UP, pt[0], pt[1]);
		// Idling 400 ms lets a detector that waits out the double-tap timeout report a confirmed
		// single tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	static void doubleTap(View v, float x, float y) {
		// Sends two down-up pairs 150 ms apart, inside the double-tap timeout; callers read the
		// matrix right after, so the zoom takes effect during dispatch.
		long t = SystemClock.uptimeMillis();
		touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
		touch(v, t, t + 50, MotionEvent.ACTION_UP, x, y);
		touch(v, t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y);
		touch(v, t + 150, t + 200, MotionEvent.ACTION_UP, x, y);
	}

	static void swipeLeft(View pager) {
		// Drags from 10 pixels inside the right edge in five 50-pixel moves, 250 pixels in all,
		// within 60 ms, which is enough for an enabled pager to turn forward.
		long t = SystemClock.uptimeMillis();
		float y = pager.getHeight() / 2f;
		touch(pager, t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y);
		for (int i = 1; i <= 5; i++) {
			touch(pager, t, t + 10 * i, MotionEvent.ACTION_MOVE, pager.getWidth() - 10 - i * 50, y);
		}
		touch(pager, t, t + 60, MotionEvent.ACTION_UP, pager.getWidth() - 260, y);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pageShowsThenSharperAndDoubleTapZoomsAboutTapWithPagerOff() throws Exception {
		CatalogActivity a = open(0);
		// Position 0 is page 1, which this test waits on at its sharp 600-pixel width.
		CatalogPageFragment f = ready(a, 0, 600);
		File thumb = BaseActivity.getCacheFile("http://cdn-rack.catalog-host.example/docs/101/Thumbnail_1.jpg");
		assertTrue(thumb.exists());
		// a low-resolution image that comes late does not replace the sharp one
		f.showSingleImage(thumb, false);
		assertEquals(600, f.imageView.getDrawable().getIntrinsicWidth());

		// Copied so that later checks compare against the fitted state rather than the view's
		// current matrix.
		Matrix fit = new Matrix(f.imageView.getImageMatrix());
		float x = f.imageView.getWidth() / 3f, y = f.imageView.getHeight() / 2f;
		doubleTap(f.imageView, x, y);
		Matrix zoomed = new Matrix(f.imageView.getImageMatrix());
		float[] s = new float[9], z = new float[9];
		fit.getValues(s);
		zoomed.getValues(z);
		// A double tap scales the fitted image by 1.6.
		assertEquals(1.6f * s[Matrix.MSCALE_X], z[Matrix.MSCALE_X], 0.001f);
		// the point of the page under the tap stays under it
		Matrix back = new Matrix();
		// The tap is mapped back to drawable space through the inverse of the fit, then forward
		// through the zoom; within one pixel it must land where it started.
		fit.invert(back);
		float[] pt = { x, y };
		back.mapPoints(pt);
		zoomed.mapPoints(pt);
		assertArrayEquals(new float[] { x, y }, pt, 1f);

		// While zoomed the pager is disabled, so the swipe below cannot turn the page.
		assertFalse(CatalogActivity.pager.isEnabled());
		swipeLeft(CatalogActivity.pager);
		assertEquals(0, CatalogActivity.pager.getCurrentItem());
		// the drag panned the zoomed page instead
		float[] panned = new float[9];
		f.imageView.getImageMatrix().getValues(panned);
		// The 250-pixel drag moved the image left by more than 100 pixels.
		assertTrue(panned[Matrix.MTRANS_X] < z[Matrix.MTRANS_X] - 100);

		doubleTap(f.imageView, x, y);
		// A second double tap restores the exact fit matrix and enables the pager again, so the
		// same swipe now reaches position 1.
		assertEquals(fit, f.imageView.getImageMatrix());
		assertTrue(CatalogActivity.pager.isEnabled());
		swipeLeft(CatalogActivity.pager);
		assertEquals(1, CatalogActivity.pager.getCurrentItem());
	}

	@Test
	public void linkRegionsOpenUrlMailPageAndSocial() throws Exception {
		CatalogActivity a = open(0);
		CatalogPageFragment f = ready(a, 0, 600);
		// On page 1 the top-left region opens a web URL and the top-right region sends mail, with
		// its address given in the EMAIL extra.
		tap(f, 80, 40);
		Intent i = started(a);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://www.catalog-host.example/offers", i.getDataString());
		tap(f, 220, 40);
		i = started(a);
		assertEquals(Intent.ACTION_SEND, i.getAction());
		assertArrayEquals(new String[] { "info@catalog-host.example" }, i.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// an https link opens as given
		tap(f, 80, 320);
		assertEquals("https://secure.example/tickets", started(a).getDataString());

		// On page 2 the bottom-right region is a social link and the bottom-left region is a page
		// link that turns to position 3.
		f = ready(a, 1, 600);
		tap(f, 220, 320);
		assertEquals("http://social.catalog-host.example/catalog", started(a).getDataString());
		tap(f, 80, 320);
		assertEquals(3, CatalogActivity.pager.getCurrentItem());
	}

	@Test
	@Config(qualifiers = "land")
	public void pageLinkInSpreadTurnsToTheSpreadHoldingThePage() throws Exception {
		CatalogActivity a = open(0);
		// Position 1 in landscape is the spread of pages 2 and 3; x 40 is 80 halved, which hits
		// page 2's page link to page 4, and page 4 stands alone at position 2.
		tap(ready(a, 1, 1200), 40, 320);
		assertEquals(2, CatalogActivity.pager.getCurrentItem());
	}

	/**
	 * Like tap, maps a rectangle on the 300x400 page into view pixels through the current matrix,
	 * so the result follows any zoom.
	 */
	static RectF box(CatalogPageFragment f, float l, float t, float r, float b) {
		Drawable d = f.imageView.getDrawable();
		RectF box = new RectF(l / 300 * d.getIntrinsicWidth(), t / 400 * d.getIntrinsicHeight(),
				r / 300 * d.getIntrinsicWidth(), b / 400 * d.getIntrinsicHeight());
		f.imageView.getImageMatrix().mapRect(box);
		return box;
	}

	static void assertOver(View player, RectF box) {
		// Players are placed with FrameLayout margins; left, top and width must match the mapped
		// box truncated to int, and height is not checked.
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) player.getLayoutParams();
		assertEquals((int) box.left, p.leftMargin);
		assertEquals((int) box.top, p.topMargin);
		assertEquals((int) box.right - (int) box.left, p.width);
	}

	@Test
	public void mediaRegionsPlayOverTheirRegionAndPauseWhenTurnedAway() throws Exception {
		MediaPlayer[] audio = new MediaPlayer[1];
		// Captures the MediaPlayer that the audio player creates, so the test can query it and
		// raise errors on it.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> audio[0] = mp);
		// the audio has no url: it is taken from the page's folder and its name
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cdn-rack.catalog-host.example/docs/101/res/tune.mp3"),
				new ShadowMediaPlayer.MediaInfo(3000, 0));
		CatalogActivity a = open(0);
		CatalogPageFragment f = ready(a, 2, 600);
		PageEntry entry = (PageEntry) BaseActivity.currentPages.get(2);

		// Tapping the video region on page 3 gives the region's DocumentInfo a VideoPlayer and
		// adds its box as the last child of the image layout.
		tap(f, 150, 120);
		assertTrue(((DocumentInfo) entry.links.get(0)).player instanceof VideoPlayer);
		View videoBox = f.imageLayout.getChildAt(f.imageLayout.getChildCount() - 1);
		assertOver(videoBox, box(f, 20, 40, 280, 200));
		VideoView vv = (VideoView) videoBox.findViewById(R.id.videoView);
		ShadowVideoView sv = shadowOf(vv);
		assertEquals("http://media.catalog-host.example/docs/101/res/clip.mp4", sv.getVideoPath());
		assertEquals(View.VISIBLE, videoBox.findViewById(R.id.videoViewControllerLL).getVisibility());
		assertTrue(vv.isPlaying());
		View play = videoBox.findViewById(R.id.playPauseBT);
		play.performClick();
		assertEquals(ShadowVideoView.PAUSE, sv.getCurrentVideoState());
		play.performClick();
		assertTrue(vv.isPlaying());
		SeekBar seek = (SeekBar) videoBox.findViewById(R.id.mediacontroller_progress);
		seek.setMax(5000);
		seek.setProgress(1200);
		// Calling stop-tracking directly makes the player seek to the bar's progress, 1200 ms.
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		assertEquals(1200, vv.getCurrentPosition());
		// play count 2: it plays again after the first end and stops after the second
		sv.getOnCompletionListener().onCompletion(null);
		assertTrue(vv.isPlaying());
		sv.getOnCompletionListener().onCompletion(null);
		assertEquals(ShadowVideoView.PAUSE, sv.getCurrentVideoState());
		play.performClick();
		// a zoom moves the player with its region
		doubleTap(f.imageView, 100, 100);
		assertOver(videoBox, box(f, 20, 40, 280, 200));
		// fullscreen fills the screen, and its end puts the player back over its region
		View fullscreen = videoBox.findViewById(R.id.fullscreenBT);
		// The first press goes fullscreen and the second leaves it.
		fullscreen.performClick();
		Point screen = new Point();
		a.getWindowManager().getDefaultDisplay().getSize(screen);
		assertEquals(screen.x, videoBox.getLayoutParams().width);
		fullscreen.performClick();
		assertOver(videoBox, box(f, 20, 40, 280, 200));

		// The note region below plays audio; its controls show, but playback waits until play is
		// pressed.
		tap(f, 150, 270);
		assertTrue(((DocumentInfo) entry.notes.get(0)).player instanceof AudioPlayer);
		View audioBox = f.imageLayout.getChildAt(f.imageLayout.getChildCount() - 1);
		assertOver(audioBox, box(f, 20, 240, 280, 300));
		// Idling lets the media player finish preparing before the controls are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, audioBox.findViewById(R.id.videoViewControllerLL).getVisibility());
		assertFalse(audio[0].isPlaying());
		View audioPlay = audioBox.findViewById(R.id.playPauseBT);
		audioPlay.performClick();
		assertTrue(audio[0].isPlaying());
		// play count 1: at its end the button shows play again
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		// Four seconds is past the 3000 ms duration registered for the clip, so playback has
		// completed.
		assertFalse(audio[0].isPlaying());
		assertEquals(android.R.drawable.ic_media_play, shadowOf(audioPlay.getBackground()).getCreatedFromResId());
		audioPlay.performClick();
		assertTrue(audio[0].isPlaying());

		// Turning to another page pauses both players on this page.
		a.showPage(3);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(audio[0].isPlaying());
		assertFalse(vv.isPlaying());
		// a player error shows its toast and stops, the spinner hidden
		shadowOf(audio[0]).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		assertEquals("Can't play this content = http://cdn-rack.catalog-host.example/docs/101/res/tune.mp3",
				ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, audioBox.findViewById(R.id.progressBarLoading).getVisibility());
		// a YouTube region tapped after the video shows its frame in its own box, not the video's
		CatalogPageFragment pg = ready(a, 3, 600);
		tap(pg, 150, 280);
		youtubeFrameOver(a, pg);
	}

	@Test
	public void productOpensItsUrlAndYoutubeLinkPlaysInYoutubePlayer() throws Exception {
		CatalogActivity a = open(0);
		CatalogPageFragment pg = ready(a, 3, 600);
		// The product region at the top of page 4 opens its shop URL.
		tap(pg, 150, 80);
		assertEquals("http://shop.catalog-host.example/product/5001", started(a).getDataString());

		tap(pg, 150, 280);
		PageEntry entry = (PageEntry) BaseActivity.currentPages.get(3);
		assertTrue(((DocumentInfo) entry.links.get(0)).player instanceof YoutubePlayer);
		// The video id comes from the region's link; the frame helper also checks where the box
		// sits.
		assertEquals("abc123XYZ", youtubeFrameOver(a, pg).player.videoId);
	}

	// the last YouTube player, once its black frame is seen in the box over page 4's YouTube region, filling it
	static YouTubePlayerSupportFragment youtubeFrameOver(CatalogActivity a, CatalogPageFragment pg) {
		YouTubePlayerSupportFragment player = null;
		// Keeps the last YouTube fragment in the manager's list.
		for (Object o : a.getSupportFragmentManager().getFragments()) {
			player = o instanceof YouTubePlayerSupportFragment ? (YouTubePlayerSupportFragment) o : player;
		}
		// The fragment's view sits two levels below the box added to the page's image layout.
		View box = (View) player.getView().getParent().getParent();
		assertEquals(pg.imageLayout, box.getParent());
		assertOver(box, box(pg, 20, 200, 280, 360));
		// Idling runs layout so the player's view takes the box's size.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(box.getWidth(), player.getView().getWidth());
		assertEquals(box.getHeight(), player.getView().getHeight());
		return player;
	}

	static boolean dialogSays(String start) {
		// True if any alert shown so far has a message starting with the given text.
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof android.app.AlertDialog
					&& String.valueOf(shadowOf((android.app.AlertDialog) d).getMessage()).startsWith(start)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void pageInfoThatDoesNotComeOrParseShowsItsDialog() throws Exception {
		CatalogActivity a = open(0);
		withServerDown(() -> {
			// Page 4's info request fails under the closed proxy, so its page shows an alert.
			a.showPage(3);
			waitFor(() -> dialogSays("Network error"));
		});
		// with the server back, Retry fetches the page info again and the page's regions answer taps
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			// Only a showing alert with the network message is retried.
			android.app.AlertDialog alert = (android.app.AlertDialog) d;
			if (alert.isShowing() && String.valueOf(shadowOf(alert).getMessage()).startsWith("Network error")) {
				alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			}
		}
		waitFor(() -> page(3).imageDisplayed && page(3).imageView.getDrawable() != null);
		tap(page(3), 150, 80);
		assertEquals("http://shop.catalog-host.example/product/5001", started(a).getDataString());
		// Document 2's page info does not parse, so opening it shows the Invalid Page Info alert.
		open(2);
		waitFor(() -> dialogSays("Invalid Page Info"));
	}
}
