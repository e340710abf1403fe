/*
 * Opens PrintView in TCP mode with connection type 1. PrintView also assumes this value when the
 * extra is missing. The transition is the same slide-in over a held screen.
 */
package com.valbefen.print;

import android.content.Intent;
import android.view.View;

import com.valvirel.walgreensdiabetesandyou.R;

class OpenWifiListener implements View.OnClickListener {

    final PrintSelectActivity activity;

    OpenWifiListener(PrintSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PrintView.class);
        // PrintView reads this key; 1 selects the address-and-port form and the socket print path.
        intent.putExtra("Connection Type", 1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in, R.anim.hold);
    }
}
