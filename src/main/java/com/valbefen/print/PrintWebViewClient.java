package com.valbefen.print;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the print page's links in the web view. A scan link opens the barcode scanner for
 * request 65743, whose result PrintDialogActivity.onActivityResult loads.
 */
class PrintWebViewClient extends WebViewClient {

	final PrintDialogActivity activity;

	PrintWebViewClient(PrintDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("zxing://scan")) {
			activity.startActivityForResult(new Intent("com.google.zxing.client.android.SCAN"), 65743);
			return true;
		}
		return false;
	}
}
