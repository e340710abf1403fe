/*
 * Builds an alert that can't be cancelled, with a message and buttons chosen by a numeric id, then
 * shows it on the activity's UI thread.
 */
package com.valbefen.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;

public class DialogUtils {
	static float density = 1;
	/**
	 * The builder of the latest call; each ShowDialogRunnable shows the builder it was given.
	 */
	static AlertDialog.Builder dialogBuilder;
	public static int dpToPx(Context context, int nDp) {
		return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nDp, context.getResources().getDisplayMetrics());
	}

	public static void showDialog(final Activity screen, String message, int dialogueId, DialogInterface.OnClickListener retryLoader) {
		dialogBuilder = new AlertDialog.Builder(screen);
		dialogBuilder.setCancelable(false);
		dialogBuilder.setMessage(message);
		// Ids: 0 gives Retry; 1 gives a Close that exits; 2 gives both; 3 gives a Close that runs
		// the given listener; any other id adds no button.
		if ((0 == dialogueId) || (2 == dialogueId)) {
			dialogBuilder.setPositiveButton("Retry", retryLoader);
		} else if (3 == dialogueId) {
			dialogBuilder.setPositiveButton("Close", retryLoader);
		}
		if ((1 == dialogueId) || (2 == dialogueId)) {
			dialogBuilder.setNegativeButton("Close", new ExitClickListener(screen));
		}

		// Because the show goes through runOnUiThread, background threads can call this. The
		// runnable holds its own builder, so later calls that reassign dialogBuilder don't affect
		// it.
		screen.runOnUiThread(new ShowDialogRunnable(screen, dialogBuilder));
	}
}
