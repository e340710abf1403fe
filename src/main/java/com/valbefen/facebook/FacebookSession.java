/*
 * Signs in through Facebook's OAuth dialog and sends Graph API requests. authorize stores the
 * callback and runs run on a new thread. run asks for the dialog without following redirects,
 * reads the token or the error from the redirect's Location, and posts the outcome to a Handler on
 * the main looper. There handleMessage picks the callback method by the outcome's type. request
 * does not depend on sign-in: it runs on the calling thread with whatever parameters it is given.
 */
package com.valbefen.facebook;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valbefen.callback.DataException;
import com.valbefen.callback.ResultCallback;
import com.valbefen.callback.ServerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Sign-in by the OAuth dialog (token answered in the redirect) and Graph API requests. The two
 * endpoints may be set with the facebook.oauthURL and facebook.graphURL system properties.
 */
public class FacebookSession implements Runnable, Handler.Callback {

	static final String APP_ID = "YOUR_FACEBOOK_APP_ID";
	static final String REDIRECT_URI = "fbconnect://success";
	/**
	 * Both endpoints are read once, when the class loads, so setting the properties later has no
	 * effect.
	 */
	static final String OAUTH_URL = System.getProperty("facebook.oauthURL", "https://www.facebook.com/dialog/oauth");
	static final String GRAPH_URL = System.getProperty("facebook.graphURL", "https://graph.facebook.com/");

	/**
	 * Written on the worker thread; a redirect with no token sets it back to null, while an
	 * IOException leaves it unchanged.
	 */
	private String accessToken;
	private ResultCallback callback;
	private final Handler handler;

	public FacebookSession(Context context) {
		handler = new Handler(context.getMainLooper(), this);
	}

	public String getAccessToken() {
		return accessToken;
	}

	/**
	 * Signs in on a worker thread; the result reaches the callback on the context's main thread.
	 */
	public void authorize(ResultCallback callback) {
		// Assigned before the thread starts so handleMessage finds it; a second authorize before
		// the first ends sends both results to the newer callback.
		this.callback = callback;
		callback.onStart();
		new Thread(this).start();
	}

	@Override
	public void run() {
		Object result;
		try {
			String url = OAUTH_URL + "?client_id=" + APP_ID + "&redirect_uri=" + URLEncoder.encode(REDIRECT_URI, "UTF-8")
					+ "&response_type=token&scope=publish_actions";
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The redirect itself carries the answer, so it must be returned to us rather than
			// followed.
			conn.setInstanceFollowRedirects(false);
			int code = conn.getResponseCode();
			String location = conn.getHeaderField("Location");
			// The error body may be absent; read turns a null stream into an empty string.
			if (location == null || !location.startsWith(REDIRECT_URI)) {
				result = new ServerException("Sign-in failed", code, read(conn.getErrorStream()));
			} else {
				// The token comes in the fragment, a refusal in the query.
				Uri uri = Uri.parse(location);
				// With neither part, answer is null and String.valueOf gives "null", a pair with
				// no '='. The bundle then stays empty and the result reads No access token.
				String answer = uri.getEncodedFragment() != null ? uri.getEncodedFragment() : uri.getEncodedQuery();
				Bundle values = new Bundle();
				for (String pair : String.valueOf(answer).split("&")) {
					int eq = pair.indexOf('=');
					// Pairs without '=' or with an empty name are skipped; a repeated name keeps
					// its last value.
					if (eq > 0) {
						values.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
								URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				accessToken = values.getString("access_token");
				result = accessToken != null ? values : new DataException(values.getString("error_description",
						values.getString("error", "No access token")));
			}
		} catch (IOException e) {
			result = new DataException(String.valueOf(e.getMessage()));
		}
		handler.sendMessage(handler.obtainMessage(0, result));
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.obj instanceof Bundle) {
			callback.onSuccess((Bundle) msg.obj);
		} else if (msg.obj instanceof ServerException) {
			callback.onServerError((ServerException) msg.obj);
		} else {
			callback.onFailure((DataException) msg.obj);
		}
		return true;
	}

	/**
	 * Sends params form-encoded (in the body for POST, else in the query) and returns the answer;
	 * an error answer throws IOException.
	 */
	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		StringBuilder query = new StringBuilder();
		for (String key : params.keySet()) {
			String value = params.getString(key);
			if (value != null) {
				query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		}
		// Only the exact upper-case "POST" sends a body; any other method puts the query in the
		// URL, ending with a bare "?" when no parameter is set.
		boolean post = "POST".equals(httpMethod);
		HttpURLConnection conn = (HttpURLConnection) new URL(GRAPH_URL + graphPath + (post ? "" : "?" + query))
				.openConnection();
		conn.setRequestMethod(httpMethod);
		if (post) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.toString().getBytes("UTF-8"));
			out.close();
		}
		// For an error status, getInputStream throws IOException, which the caller receives.
		return read(conn.getInputStream());
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		if (in != null) {
			byte[] chunk = new byte[4096];
			for (int n; (n = in.read(chunk)) > 0;) {
				buffer.write(chunk, 0, n);
			}
			in.close();
		}
		// The whole buffer is decoded at once, so a multibyte character split across two 4096-byte
		// chunks stays whole.
		return buffer.toString("UTF-8");
	}
}
