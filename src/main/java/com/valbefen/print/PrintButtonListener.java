/*
 * Starts printing on a button click by calling printDocument on the PrintView it was built with,
 * so all validation and errors are handled there.
 */
package com.valbefen.print;

import android.view.View;

class PrintButtonListener implements View.OnClickListener {

    final PrintView printView;

    PrintButtonListener(PrintView printView) {
        this.printView = printView;
    }

    @Override
    public void onClick(View view) {
        printView.printDocument();
    }

}
