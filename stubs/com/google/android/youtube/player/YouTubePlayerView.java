/* Stand-in for the YouTube player view: a plain black frame where the video would show. */
package com.google.android.youtube.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout {
	public YouTubePlayerView(Context context) {
		super(context);
		setBackgroundColor(0xFF000000);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
}
