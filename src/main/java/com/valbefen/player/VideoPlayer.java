/*
 * Shows mediaItem.url in a VideoView inside an inflated layout with a controller bar, and can
 * stretch that layout over the whole display. create picks YoutubePlayer for links containing
 * youtube or youtu.be, and this class otherwise. init builds and wires the views once, then
 * loadVideo sets the path and calls resume; the base onPrepared then pauses the prepared video
 * until the play button is tapped. toggleFullscreen saves the normal bounds and swaps in the
 * display size, and the fullscreen flag keeps resize from changing the layout meanwhile.
 */
package com.valbefen.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.valvirel.walgreensdiabetesandyou.R;
import com.valbefen.model.DocumentInfo;

public class VideoPlayer extends BasePlayer {
	protected VideoView videoView;
	private Button fullscreenButton;

	private int videoWidth;
	private int videoHeight;
	private LinearLayout videoContainer;
	boolean fullscreen = false;
	// the bounds from before fullscreen, restored when it ends
	private int[] normalBounds;

	public static BasePlayer create(String url) {
		// Plain, case-sensitive substring checks anywhere in the link.
		if (url.contains("youtube") || url.contains("youtu.be"))
			return new YoutubePlayer();
		else
			return new VideoPlayer();
	}

	@Override
	public void pause() {
		// Before init there is no VideoView, and then even the base icon and timer are left
		// unchanged.
		if (videoView != null) {
			videoView.pause();
			super.pause();
		}
	}

	@Override
	protected void seekTo(int msec) {
		if (videoView != null)
			videoView.seekTo(msec);
	}

	@Override
	public void resize(int left, int top, int right, int bottom) {
		if (!fullscreen) {
			super.resize(left, top, right, bottom);

			// The controller bar takes the full width and a fifth of the height; for example, 60
			// px of a 300 px box.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					right - left, (bottom - top) / 5);
			controllerLayout.setLayoutParams(params);
		}
	}

	@Override
	public void init(Context context, FrameLayout parentLayout,
			DocumentInfo mediaItem, int left, int top, int right, int bottom) {
		super.init(context, parentLayout, mediaItem, left, top, right, bottom);
		// Views are built only once; a later init only updates the base fields.
		if (videoView == null) {
			log("fragment show link is called");
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			container = (FrameLayout) inflater.inflate(R.layout.video_player,
					null);
			parentLayout.addView(container);

			this.controllerLayout = (LinearLayout) container
					.findViewById(R.id.videoViewControllerLL);
			this.videoContainer = (LinearLayout) container
					.findViewById(R.id.videoViewLL);

			this.videoView = (VideoView) container
					.findViewById(R.id.videoView);
			this.playPauseButton = (Button) container
					.findViewById(R.id.playPauseBT);
			this.fullscreenButton = (Button) container
					.findViewById(R.id.fullscreenBT);
			fullscreenButton.setOnClickListener(new FullscreenButtonListener(this));

			container.setOnClickListener(new FullscreenClickListener(this));

			// VideoPlayer.resize uses controllerLayout unchecked, so it must be looked up above
			// this call.
			resize(left, top, right, bottom);

			seekBar = (SeekBar) container
					.findViewById(R.id.mediacontroller_progress);
			seekBar.setOnSeekBarChangeListener(this);

			playPauseButton.setOnClickListener(this);

			progressBar = (ProgressBar) container
					.findViewById(R.id.progressBarLoading);
			progressBar.setVisibility(View.VISIBLE);

			videoView.requestFocus();
			videoView.setKeepScreenOn(true);
			videoView.setOnErrorListener(this);
			videoView.setOnPreparedListener(this);
			videoView.setOnCompletionListener(this);

			loadVideo();
		}
	}

	@Override
	public void resume() {
		if (videoView != null) {
			// start comes before super.resume, so the base check of isPlaying sees the new state.
			videoView.start();
			super.resume();
		}
	}

	@Override
	public void stop() {
		if (videoView != null) {
			log("stop is called ");
			// stopPlayback lets go of the VideoView's media, so playing again needs a new
			// setVideoPath.
			videoView.stopPlayback();
		}
		super.stop();
	}

	@Override
	protected boolean isPlaying() {
		return videoView != null ? videoView.isPlaying() : false;
	}

	@Override
	protected int getDuration() {
		return videoView != null ? videoView.getDuration() : 0;
	}

	@Override
	protected int getCurrentPosition() {
		return videoView != null ? videoView.getCurrentPosition() : 0;
	}

	@SuppressLint("NewApi")
	protected void toggleFullscreen() {
		log("toggleFullscreen");
		if (!fullscreen) {
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// Saved before resize, which overwrites the bound fields.
			normalBounds = new int[] { left, top, right, bottom };
			resize(0, 0, size.x, size.y);
			// Set after resize, since resize does nothing while the flag is true.
			fullscreen = true;
		} else {
			// The flag turns false first, so resize restores the bounds.
			fullscreen = false;
			resize(normalBounds[0], normalBounds[1], normalBounds[2], normalBounds[3]);
			container.invalidate();
		}
	}

	protected void loadVideo() {
		if (videoView != null)
			videoView.setVideoPath(mediaItem.url);
		// resume asks the VideoView to start once it is ready and starts the seek-bar timer.
		resume();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		super.onPrepared(mp);

		this.videoWidth = mp.getVideoWidth();
		this.videoHeight = mp.getVideoHeight();
		// The video and its box are shown only after preparation.
		videoView.setVisibility(View.VISIBLE);
		videoContainer.setVisibility(View.VISIBLE);
	}
}
