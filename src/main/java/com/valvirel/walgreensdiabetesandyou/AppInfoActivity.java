/*
 * Shows the app's name and its version name in one text view, on a screen without a title bar.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class AppInfoActivity extends Activity {

	private TextView infoText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info);
		infoText = (TextView) findViewById(R.id.infoTV);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		infoText.setText(getString(R.string.app_name) + " " + version);
	}
}
