/*
 * Shows the connection choice screen. Its Bluetooth button opens PrintView with connection type 0,
 * and its Wi-Fi button opens it with type 1.
 */
package com.valbefen.print;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.valvirel.walgreensdiabetesandyou.R;

public class PrintSelectActivity extends Activity {
	
	public void setupButtons() {
		Button bluetoothButton = (Button) findViewById(R.id.btn_bluetooth);
		Button wifiButton = (Button) findViewById(R.id.btn_wifi);
		bluetoothButton.setOnClickListener(new OpenBluetoothListener(this));
		wifiButton.setOnClickListener(new OpenWifiListener(this));
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before setupButtons, which looks both buttons up in it; otherwise
		// findViewById returns null.
		setContentView(R.layout.print_select);
		setupButtons();
	}
}
