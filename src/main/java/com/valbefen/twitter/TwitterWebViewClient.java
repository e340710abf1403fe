/*
 * Connects the dialog's WebView events to its progress dialog, title bar and callback.
 */
package com.valbefen.twitter;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TwitterWebViewClient extends WebViewClient {
	
	final TwitterDialog dialog;
	
	TwitterWebViewClient(TwitterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// The previous title is kept when the loaded page has no title.
		String title = dialog.webView.getTitle();
		if (title != null && title.length() > 0) {
			dialog.titleView.setText(title);
		}
		dialog.progressDialog.dismiss();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		Log.d("Twitter-WebView", "Loading URL: " + url);
		super.onPageStarted(view, url, favicon);
		dialog.progressDialog.show();
	}


	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
        // A load error is reported to the callback with its description, and both the progress
        // dialog and the sign-in dialog are closed.
        Log.d("Twitter-WebView", "Page error: " + description);
        super.onReceivedError(view, errorCode, description, failingUrl);
        dialog.callback.onFailure(description);
        dialog.progressDialog.dismiss();
        dialog.dismiss();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("Twitter-WebView", "Redirecting URL " + url);
        // The app's callback URL is handed over whole, query included, and then the dialog closes.
        // Returning true stops the WebView from loading that URL.
        if (url.startsWith("twitterapp://connect")) {
            dialog.callback.onCallback(url);
            dialog.dismiss();
            return true;
        } else if (url.startsWith("authorize")) {
            return false;
        }
        return true;
	}
}
