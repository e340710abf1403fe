/*
 * Stores the Twitter access token, its secret and the user name in a private preferences file, and
 * reads them back.
 */
package com.valbefen.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

public class TwitterSession {
	
	private SharedPreferences preferences;
	/**
	 * One editor is created in the constructor and reused by every save.
	 */
	private SharedPreferences.Editor editor;

	public TwitterSession(Context context) {
		preferences = context.getSharedPreferences("Twitter_Preferences", Context.MODE_PRIVATE);
		editor = preferences.edit();
	}
	
	public String getUserName() {
	    // Returns an empty string until a token has been saved.
	    return preferences.getString("user_name", "");
	}

	public void saveAccessToken(AccessToken accessToken, String userName) {
	    editor.putString("auth_key", accessToken.getToken());
	    editor.putString("auth_secret_key", accessToken.getTokenSecret());
	    editor.putString("user_name", userName);
	    // commit writes synchronously, so the values are stored before this method returns.
	    editor.commit();
	}

	public AccessToken getAccessToken() {
	    String token = preferences.getString("auth_key", null);
	    String tokenSecret = preferences.getString("auth_secret_key", null);

	    // A token is returned only when both parts are stored. Otherwise the result is null, so
	    // callers must handle a missing session.
	    if (token != null && tokenSecret != null) {
	        return new AccessToken(token, tokenSecret);
	    } else {
	        return null;
	    }
	}
}
