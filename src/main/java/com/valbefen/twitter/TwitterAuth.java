package com.valbefen.twitter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.view.Window;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.DefaultOAuthProvider;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationContext;

/**
 * Ties the sign-in helpers together: request token, authorization dialog, access token. The token
 * and user name are kept in TwitterSession, so a later share needs no sign-in. Endpoints are
 * twitter4j's configured OAuth and REST URLs.
 */
public class TwitterAuth {

	static final String CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
	static final String CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

	Activity activity;
	AuthCallback callback;
	TwitterSession session;
	Twitter twitter;
	OAuthProvider provider;
	OAuthConsumer consumer;
	AccessToken accessToken;
	AuthHandler handler;
	ProgressDialog progressDialog;

	public TwitterAuth(Activity activity, AuthCallback callback) {
		this.activity = activity;
		this.callback = callback;
		session = new TwitterSession(activity);
		handler = new AuthHandler(this);

		progressDialog = new ProgressDialog(activity);
		progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		Configuration conf = ConfigurationContext.getInstance();
		provider = new DefaultOAuthProvider(conf.getOAuthRequestTokenURL(), conf.getOAuthAccessTokenURL(),
				conf.getOAuthAuthorizationURL());
		consumer = new DefaultOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);
		twitter = new TwitterFactory(conf).getInstance();
		twitter.setOAuthConsumer(CONSUMER_KEY, CONSUMER_SECRET);

		accessToken = session.getAccessToken();
		if (accessToken != null) {
			applyAccessToken();
		}
	}

	public boolean hasAccessToken() {
		return accessToken != null;
	}

	public String getUserName() {
		return session.getUserName();
	}

	public void postStatus(String status) throws TwitterException {
		twitter.updateStatus(status);
	}

	/**
	 * Starts the sign-in; the result reaches the callback given to the constructor.
	 */
	public void authorize() {
		activity.runOnUiThread(new ShowProgressTask(this));
		new RequestTokenThread(this).start();
	}

	void applyAccessToken() {
		twitter.setOAuthAccessToken(accessToken);
	}

	/**
	 * Opens the authorization page; its callback URL comes back through onCallbackUrl.
	 */
	void showAuthorizationDialog(String url) {
		new TwitterDialog(activity, url, new ActivityAuthCallback(this)).show();
	}

	void onCallbackUrl(String url) {
		String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
		activity.runOnUiThread(new FinalizeTask(this));
		new AccessTokenThread(this, verifier).start();
	}
}
