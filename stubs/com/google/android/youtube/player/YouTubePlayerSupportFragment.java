/*
 * Stand-in for the YouTube player library's support fragment. initialize(apiKey, listener)
 * initialises the player; once the fragment's view (a plain YouTubePlayerView) exists, the
 * listener hears success with a player that keeps the video id it is handed, or failure when no
 * API key is given.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
	private String apiKey;
	private YouTubePlayer.OnInitializedListener listener;
	public final YouTubePlayer player = new YouTubePlayer();

	public void initialize(String apiKey, YouTubePlayer.OnInitializedListener listener) {
		this.apiKey = apiKey;
		this.listener = listener;
		if (getView() != null) {
			report();
		}
	}

	private void report() {
		YouTubePlayer.OnInitializedListener l = listener;
		listener = null;
		if (l == null) {
			return;
		}
		if (apiKey == null || apiKey.length() == 0) {
			l.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
		} else {
			l.onInitializationSuccess(this, player, false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new YouTubePlayerView(inflater.getContext());
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		report();
	}
}
