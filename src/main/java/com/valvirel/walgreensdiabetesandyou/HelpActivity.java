/*
 * Shows the help screen from activity_help without a title bar; the text view is looked up but not
 * changed here.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

public class HelpActivity extends Activity {
	private TextView helpText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
		helpText = (TextView) findViewById(R.id.helpTV);

	}

}
