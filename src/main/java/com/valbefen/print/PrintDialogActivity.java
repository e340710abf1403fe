/*
 * Hosts a web print dialog in a JavaScript-enabled WebView. A PrintBridge is exposed to the page
 * as AndroidPrintDialog, and navigation is routed through PrintWebViewClient. A scan result
 * returned to onActivityResult is loaded into the same WebView, but only when it carries an http
 * or https scheme.
 */
package com.valbefen.print;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.valvirel.walgreensdiabetesandyou.R;

@SuppressLint("JavascriptInterface")
public class PrintDialogActivity extends Activity {
	
	private WebView webView;
	Intent intent;
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {        

        // Only request code 65743 with RESULT_OK is handled; any other code or a canceled result
        // is ignored.
        if (requestCode == 65743 && resultCode == RESULT_OK) {

            // Handle successful scan

            String scanResult = intent.getStringExtra("SCAN_RESULT");
            if (isWebUrl(scanResult)) {
                webView.loadUrl(scanResult);
            }

        }  

    }

    /**
     * Returns false for null. Otherwise it trims whitespace, parses the scheme and compares it
     * case-insensitively. A padded string with an HTTPS scheme passes, while a string with no
     * scheme or with ftp fails.
     */
    private static boolean isWebUrl(String url) {
        if (url == null) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.print_dialog_activity);
        webView = (WebView) findViewById(R.id.webview);
        intent = getIntent();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PrintWebViewClient(this));
        // The bridge is registered before the first loadUrl, so the page can reach it from its
        // first script.
        webView.addJavascriptInterface(new PrintBridge(this), "AndroidPrintDialog");
        webView.loadUrl("https://www.google.com/cloudprint/dialog.html");
    }
}
