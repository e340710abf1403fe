/*
 * Tests sharing a catalog from CatalogActivity to Twitter and Facebook, with outcomes seen as
 * toasts and posts read back over HTTP. signIn acts as the Twitter dialog's browser. It taps the
 * Twitter button, waits for the TwitterDialog, and fetches the WebView's last loaded URL without
 * following redirects. It then passes the redirect target, or a given callback, to the WebView
 * client as if the page had navigated there. toast waits for an exact toast text and then clears
 * it, so tests can check a run of results one after another.
 */
package com.valvirel.walgreensdiabetesandyou;

import static com.valvirel.walgreensdiabetesandyou.CatalogActivityTest.open;
import static com.valvirel.walgreensdiabetesandyou.MainFlowTest.waitFor;
import static com.valvirel.walgreensdiabetesandyou.MainFlowTest.withServerDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valbefen.twitter.TwitterDialog;
import com.valbefen.twitter.TwitterSession;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Resetting after each match stops the next call from matching an old toast with the same
	 * text, as happens with two "Posted to Twitter" toasts in a row.
	 */
	static void toast(String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/**
	 * With redirects off, a 3xx answer keeps its Location header readable. getResponseCode sends
	 * the request right away.
	 */
	static HttpURLConnection get(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setInstanceFollowRedirects(false);
		conn.getResponseCode();
		return conn;
	}

	// acts as the dialog's browser: loads the sign-in page and hands on the URL it redirects to
	// (or the given one)
	static void signIn(CatalogActivity a, String callbackUrl) throws Exception {
		a.findViewById(R.id.twitterBT).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof TwitterDialog);
		// the progress shown while the request token comes is gone
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// No progress dialog may still be showing once the sign-in dialog is up.
			assertFalse(shown instanceof ProgressDialog && shown.isShowing());
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The WebView is found by position: the second child of the first child of the dialog's
		// content view.
		WebView web = (WebView) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0))
				.getChildAt(1);
		String redirect = get(shadowOf(web).getLastLoadedUrl()).getHeaderField("Location");
		// A given callbackUrl replaces the server's redirect, for example to act out a denied
		// sign-in.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				callbackUrl != null ? callbackUrl : redirect);
		// The dialog must close after the callback, whether sign-in succeeded or failed.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void twitterSignsInOnceThenPostsAndRefusesTheSameStatus() throws Exception {
		CatalogActivity a = open(0);
		signIn(a, null);
		toast("Posted to Twitter");
		// A new session built on the activity sees the token and user name that sign-in stored.
		TwitterSession session = new TwitterSession(a);
		assertEquals("Catalog Reader", session.getUserName());
		// A separate twitter4j client with the same consumer key and the stored token reads back
		// the status that was posted. The status is the share subject, the catalog title and the
		// app link.
		Twitter twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		twitter.setOAuthAccessToken(session.getAccessToken());
		assertEquals("New catalog Spring Health Catalog http://apps.catalog-host.example/app",
				twitter.getUserTimeline().get(0).getText());

		// the kept token: no dialog again
		Dialog signInDialog = ShadowDialog.getLatestDialog();
		// Sharing the same catalog again is refused with "Already Posted". No request to sign in
		// again appears.
		a.findViewById(R.id.twitterBT).performClick();
		toast("Already Posted to Twitter");
		open(1).findViewById(R.id.twitterBT).performClick();
		toast("Posted to Twitter");
		// The latest dialog is still the first sign-in dialog, so the later posts opened no new
		// dialog.
		assertEquals(signInDialog, ShadowDialog.getLatestDialog());
		// a post with a token that Twitter no longer grants is reported as failed
		session.saveAccessToken(new AccessToken("1-revoked", "secret"), "Catalog Reader");
		// A post made with the replaced, revoked token must be reported as a failure.
		open(2).findViewById(R.id.twitterBT).performClick();
		toast("Failed to post to Twitter");
	}

	@Test
	public void twitterSignInDeniedShowsConnectionFailed() throws Exception {
		CatalogActivity a = open(0);
		signIn(a, "twitterapp://connect?denied=abc");
		toast("Twitter connection failed");
		// A denied sign-in leaves no access token stored.
		assertNull(new TwitterSession(a).getAccessToken());
	}

	@Test
	public void facebookSignsInAndPostsTheDocument() throws Exception {
		// Catalog index 2 is the one whose post is checked below as "Winter Care".
		open(2).findViewById(R.id.facebookBT).performClick();
		toast("Posted Successfully!");
		// The OAuth dialog URL is requested without following redirects; the token is read from
		// the Location header it answers with.
		String granted = get("http://www.facebook.com/dialog/oauth?client_id=t&redirect_uri=fbconnect://success")
				.getHeaderField("Location");
		try (InputStream in = get("http://graph.facebook.com/me/feed?access_token="
				+ granted.replaceAll(".*access_token=|&.*", "")).getInputStream()) {
			JSONObject post = new JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data")
					.getJSONObject(0);
			assertEquals("New catalog", post.getString("message"));
			assertEquals("Winter Care", post.getString("name"));
			assertEquals("Have a look at this catalog", post.getString("description"));
			// The link is the document's PDF URL and the picture its first thumbnail, both as
			// listed for that catalog.
			assertEquals("http://docs.catalog-host.example/docs/103/catalog_103.pdf", post.getString("link"));
			assertEquals("http://cdn-rack.catalog-host.example/docs/103/Thumbnail_1.jpg", post.getString("picture"));
		}
	}

	@Test
	public void facebookSignInRefusedShowsErrorDialog() throws Exception {
		CatalogActivity a = open(0);
		// The click happens while the server cannot be reached, so sign-in fails and an error
		// dialog is expected.
		withServerDown(() -> {
			a.findViewById(R.id.facebookBT).performClick();
			// any shown dialog: a page info still on its way when the server goes down adds its own
			waitFor(() -> CatalogPageTest.dialogSays("Facebook Error occurred."));
		});
	}
}
