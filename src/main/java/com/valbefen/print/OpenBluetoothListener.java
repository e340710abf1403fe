/*
 * Opens PrintView in Bluetooth mode by passing connection type 0 in the intent, then slides the
 * new screen in while the current one is held in place.
 */
package com.valbefen.print;

import android.content.Intent;
import android.view.View;

import com.valvirel.walgreensdiabetesandyou.R;

class OpenBluetoothListener implements View.OnClickListener {
	
	final PrintSelectActivity activity;
	
	OpenBluetoothListener(PrintSelectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, PrintView.class);
		intent.putExtra("Connection Type", 0);
		activity.startActivity(intent);
		// This call must come after startActivity so that it applies to the transition just
		// started.
		activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
	}
}
