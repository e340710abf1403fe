package com.valbefen.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.valvirel.walgreensdiabetesandyou.R;
import com.valbefen.model.DocumentInfo;

/**
 * Plays the link in mediaItem.url through one MediaPlayer. The controls stay hidden until
 * preparation finishes.
 */
public class AudioPlayer extends BasePlayer {

	private MediaPlayer mediaPlayer = null;

	@Override
	public void pause() {
		// Only a playing player is paused; the base icon and timer change either way, as when
		// playback has just completed.
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			mediaPlayer.pause();
		super.pause();
	}

	@Override
	protected void seekTo(int msec) {
		if (mediaPlayer != null)
			mediaPlayer.seekTo(msec);
	}

	@Override
	public void resize(int left, int top, int right, int bottom) {
		super.resize(left, top, right, bottom);
	}

	@Override
	public void init(Context context, FrameLayout parentLayout,
			DocumentInfo mediaItem, int left, int top, int right, int bottom) {
		super.init(context, parentLayout, mediaItem, left, top, right, bottom);
		// A failure during setup is reported as a player error. Fields can then stay null, which is
		// why every method checks mediaPlayer.
		try {
			log("create audio is called ");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			container = (FrameLayout) inflater.inflate(
					R.layout.audio_player, null);
			parentLayout.addView(container);
			this.controllerLayout = (LinearLayout) container
					.findViewById(R.id.videoViewControllerLL);
			// This must come after container is assigned, because the base resize sets layout
			// params only when container is non-null.
			resize(left, top, right, bottom);
			seekBar = (SeekBar) container
					.findViewById(R.id.mediacontroller_progress);
			seekBar.setOnSeekBarChangeListener(this);
			progressBar = (ProgressBar) container
					.findViewById(R.id.progressBarLoading);
			// The spinner shows and the controls stay hidden until onPrepared swaps them.
			controllerLayout.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);

			playPauseButton = (Button) container.findViewById(R.id.playPauseBT);
			playPauseButton.setOnClickListener(this);

			log("playing = " + mediaItem.url);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setDataSource(mediaItem.url);
			// This returns at once. Playback can begin only in onPrepared or onError.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	@Override
	public void resume() {
		if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			super.resume();
		}
	}

	@Override
	public void stop() {
		if (mediaPlayer != null)
			mediaPlayer.stop();
		super.stop();
	}

	@Override
	public void release() {
		if (mediaPlayer != null) {
			// Nulling the player before super.release means the stop() that release may call never
			// touches a released player.
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.release();
	}

	@Override
	protected boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	@Override
	protected int getDuration() {
		return mediaPlayer != null ? mediaPlayer.getDuration() : 0;
	}

	@Override
	protected int getCurrentPosition() {
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// A player in its error state can't be stopped, so it is released first; the base handler
		// then shows a toast and stops, which hides the spinner. A new tap on the region makes a
		// new player.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		return super.onError(mp, what, extra);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		log("audio onPrepared");
		// super.onPrepared calls pause(), which pauses again because playback has just started.
		// The user then starts it with the button.
		mp.start();
		controllerLayout.setVisibility(View.VISIBLE);
		super.onPrepared(mp);
	}
}
