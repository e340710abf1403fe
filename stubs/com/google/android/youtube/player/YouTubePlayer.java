/*
 * Stand-in for the YouTube player: loadVideo(videoId) takes the video to play; nothing is streamed
 * here, the id is kept. Provider (the fragment that hands out the player) and OnInitializedListener
 * (success with a player, or failure with a result) are its parts, as in the library.
 */
package com.google.android.youtube.player;

public class YouTubePlayer {
	public String videoId;

	public void loadVideo(String videoId) {
		this.videoId = videoId;
	}

	public interface Provider {
	}

	public interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}
}
