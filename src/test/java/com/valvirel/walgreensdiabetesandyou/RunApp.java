/*
 * Launches SplashActivity with a MAIN/LAUNCHER intent, prints its views, and waits until the
 * splash screen starts its next activity. MainActivity is then built from that exact intent, and
 * the test waits until loading has finished and the horizontal list has children before printing
 * again. show prints a header and walks the window's decor view; print recurses through the
 * visible views and prints text and image views with their positions.
 */
package com.valvirel.walgreensdiabetesandyou;

import static com.valvirel.walgreensdiabetesandyou.MainFlowTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): launches the app at its launcher, SplashActivity, under Robolectric
 * with the stand-in servers, and prints each screen the user sees as the views that show.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		show("splash", splash);
		// peek leaves the started intent queued, so getNextStartedActivity can still take it on
		// the next line.
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		// Both conditions are needed: the loading layout hidden and the list filled with at least
		// one child.
		waitFor(() -> main.findViewById(R.id.layoutLoadingMain).getVisibility() == View.INVISIBLE
				&& ((ViewGroup) main.findViewById(R.id.horizontalListView)).getChildCount() > 0);
		show("main screen", main);
	}

	static void show(String title, Activity activity) {
		System.out.println("===== " + title + " (" + activity.getClass().getSimpleName() + ")");
		print(activity.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		// A view that is INVISIBLE or GONE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String line = null;
		// Buttons and edit fields are TextViews too. A text view with empty text prints no line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line = view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"";
		} else if (view instanceof ImageView) {
			Drawable d = ((ImageView) view).getDrawable();
			// An ImageView without a drawable prints "(none)"; otherwise it prints the drawable's
			// intrinsic width x height.
			line = "image " + (d == null ? "(none)" : d.getIntrinsicWidth() + "x" + d.getIntrinsicHeight());
		}
		if (line != null) {
			// getLeft and getTop are relative to the view's parent, not the screen.
			System.out.println(indent + line + "  at " + view.getLeft() + "," + view.getTop());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Each level down adds two spaces of indent.
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
