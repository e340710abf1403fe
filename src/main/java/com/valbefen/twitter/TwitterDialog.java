/*
 * Shows a sign-in page in a WebView inside a dialog sized to the screen, with a Twitter title bar
 * above it. onCreate builds a shared progress dialog, a vertical container, the title and the
 * WebView. The WebView's TwitterWebViewClient shows and hides that progress dialog, copies each
 * page title into the title bar, and reports the callback URL or a load error to the AuthCallback
 * passed in. The WebView, title view, progress dialog and callback fields are package-visible so
 * that the client can reach them.
 */
package com.valbefen.twitter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirel.walgreensdiabetesandyou.R;

@SuppressLint("NewApi")
public class TwitterDialog extends Dialog {

    /**
     * Layout parameters that fill the parent on both axes; the WebView uses them inside the
     * container.
     */
    static final FrameLayout.LayoutParams FILL =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    private String url;
    AuthCallback callback;
    private LinearLayout container;
    WebView webView;
    TextView titleView;
    ProgressDialog progressDialog;
    private Activity activity;

    public TwitterDialog(Activity activity, String url, AuthCallback callback) {
        super(activity);

        this.url = url;
        this.callback = callback;
        this.activity = activity;
    }
    /**
     * requestWindowFeature must be called before any content is added. That holds because onCreate
     * calls this before addContentView. The icon sits to the left of the text.
     */
    private void setupTitle() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Drawable icon = getContext().getResources().getDrawable(R.drawable.twitter_icon);

        titleView = new TextView(getContext());
        titleView.setText("Twitter");
        titleView.setTextColor(Color.WHITE);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setBackgroundColor(0xFFbbd7e9);
        titleView.setPadding(6, 4, 4, 4);
        titleView.setCompoundDrawablePadding(6);
        titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

        container.addView(titleView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
    	// All cookies are removed before the first load, so the page never starts with a
    	// previously stored login session.
    	CookieSyncManager.createInstance(getContext());
    	CookieManager.getInstance().removeAllCookie(); 

        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new TwitterWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
        webView.setLayoutParams(FILL);
        
        container.addView(webView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before setupWebView, since the WebView client shows and dismisses this dialog as
        // pages load.
        progressDialog = new ProgressDialog(getContext());
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage("Loading...");

        // Stacks the title above the WebView. setupTitle and setupWebView both add to it, so it
        // must exist before either runs.
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        
        setupTitle();
        setupWebView();
        
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        int width = 0;
        int height = 0;
        double[] dimensions = new double[2]; // (width,height) pair
        
        // Display.getSize needs API level 13; older releases fall back to getWidth and getHeight.
        if(Build.VERSION.SDK_INT >= 13) {
	        Point size = new Point();
	        display.getSize(size);
	        width = size.x;
	        height = size.y;
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        
        // Portrait screens get 87% of the width and 82% of the height, truncated to whole pixels,
        // so 1080 by 1920 gives 939 by 1574. Landscape and square screens get 75% of each, so 1920
        // by 1080 gives 1440 by 810.
        if (width < height) {
            dimensions[0] = (double)width*0.87;
            dimensions[1] = (double)height*0.82;
        } else {
            dimensions[0] = (double)width*0.75;
            dimensions[1] = (double)height*0.75;
        }
        
        addContentView(container, new FrameLayout.LayoutParams(
                (int)dimensions[0], (int)dimensions[1]));
    }
}
