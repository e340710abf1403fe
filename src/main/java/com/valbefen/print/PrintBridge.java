/*
 * Holds the print dialog activity. PrintDialogActivity exposes an instance to page JavaScript
 * under the name AndroidPrintDialog.
 */
package com.valbefen.print;

final class PrintBridge {
	
	final PrintDialogActivity activity;
	
	PrintBridge(PrintDialogActivity activity) {
		this.activity = activity;
	}

}
