/* Stand-in for the YouTube player library's initialisation result, handed to a failed initialisation. */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	DEVELOPER_KEY_INVALID
}
