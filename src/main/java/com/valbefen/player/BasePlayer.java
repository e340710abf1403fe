/*
 * Shared player logic: keeps the bounds, the inflated container and its controls, and turns
 * MediaPlayer, click and seek-bar callbacks into pause, resume, stop and seek. Subclasses supply
 * the real player through seekTo, isPlaying, getDuration and getCurrentPosition, and build their
 * views in init after calling this init. After resume, a Timer runs ProgressTask, which calls
 * updateSeekBar every second; pause and stop cancel it. The state field tells stopped apart from
 * playing or paused.
 */
package com.valbefen.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.valbefen.model.DocumentInfo;

import java.util.Timer;
import java.util.TimerTask;

public class BasePlayer implements MediaPlayer.OnCompletionListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	protected int left;
	protected int top;
	protected int right;
	protected int bottom;

	protected DocumentInfo mediaItem;
	protected Context context;
	protected FrameLayout parentLayout;
	protected FrameLayout container;

	protected SeekBar seekBar;
	protected Button playPauseButton;
	private Timer timer;
	private TimerTask progressTask;
	protected int state = 0; // 0: stopped, 1: playing or paused
	protected int completionCount;
	protected boolean timerRunning;
	protected LinearLayout controllerLayout;
	protected ProgressBar progressBar;

	public void pause() {
		log("pause");
		if (playPauseButton != null)
			playPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
		stopTimer();
		// Paused counts as active, so release still calls stop afterwards.
		state = 1;
	}

	protected void seekTo(int msec) {
	}

	public void resize(int left, int top, int right, int bottom) {
		// Only changed bounds are applied. The fields start at 0, so a first call with all zeros
		// lays out nothing. For example, 100, 50, 400, 250 gives a 300 by 200 box at margins 100
		// and 50.
		if (this.left != left || this.top != top || this.right != right
				|| this.bottom != bottom) {
			this.left = left;
			this.top = top;
			this.right = right;
			this.bottom = bottom;
			if (container == null) {
				log(" resizeVideo  linkdataLL is null");
			} else {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						right - left, bottom - top);
				params.leftMargin = left;
				params.topMargin = top;
				params.gravity = Gravity.TOP;
				container.setLayoutParams(params);
				log(" x= " + left + " y= " + top + " width= " + (right - left)
						+ " height= " + (bottom - top));
				// With controls switched off, an existing controller bar is removed from the
				// layout.
				if (!mediaItem.showControls) {
					if (controllerLayout != null)
						controllerLayout.setVisibility(View.GONE);
					else if (controllerLayout != null)
						controllerLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void init(Context context, FrameLayout parentLayout,
			DocumentInfo mediaItem, int left, int top, int right, int bottom) {
		this.context = context;
		this.mediaItem = mediaItem;
		this.parentLayout = parentLayout;
		completionCount = 0;
	}

	protected void log(String message) {
		Log.i("MediaPlayer", message);
	}

	public void resume() {
		log("resume");
		// The first tick comes after one second, then one every second.
		startTimer(1000);
		if (playPauseButton != null)
			playPauseButton.setBackgroundResource(android.R.drawable.ic_media_pause);

		// The spinner is hidden here only if the subclass already reports playback; otherwise
		// onPrepared hides it.
		if(isPlaying())
			progressBar.setVisibility(View.GONE);
		
		state = 1;
	}

	protected void startTimer(int interval) {
		if (timerRunning)
			stopTimer();
		timerRunning = true;
		// A fresh Timer each time, since a cancelled java.util.Timer can't take new tasks.
		timer = new Timer();
		log("timer start");
		progressTask = new ProgressTask(this);
		timer.schedule(progressTask, interval, interval);
	}

	public void stop() {
		log("stop");
		stopTimer();
		state = 0;
		// progressBar is used unchecked, so stop needs a subclass init to have set it.
		progressBar.setVisibility(View.GONE);
		if (seekBar != null)
			seekBar.setProgress(0);
		if (playPauseButton != null)
			playPauseButton.setBackgroundResource(android.R.drawable.ic_media_play);
	}

	public void release() {
		// Only an active player is stopped; the container is removed either way.
		if (state != 0)
			stop();
		parentLayout.removeView(container);
	}

	protected boolean isPlaying() {
		return false;
	}

	protected int getDuration() {
		return 0;
	}

	protected int getCurrentPosition() {
		return 0;
	}

	protected void updateSeekBar() {
		// Runs on the Timer's thread through ProgressTask. A stopped player is paused, which also
		// cancels the timer.
		if (state != 1)
			pause();
		log("seekUpdation = " + getCurrentPosition());
		if (seekBar != null)
			seekBar.setProgress(getCurrentPosition());
	}

	protected void stopTimer() {
		if (progressTask != null && timerRunning == true) {
			log("timer stop");
			timer.cancel();
			timerRunning = false;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// The player seeks only when the thumb is released. Progress is in milliseconds because
		// onPrepared set the maximum to the duration.
		seekTo(seekBar.getProgress());
		log("onStopTrackingTouch" + seekBar.getProgress());
	}

	@Override
	public void onClick(View v) {
		if (isPlaying()) {
			pause();
		} else {
			resume();
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		completionCount++;
		// mediaItem.playLoop is the play count. For example, with 3 it resumes after the first and
		// second completion and pauses after the third; with 1 or less it pauses after the first.
		if (completionCount < mediaItem.playLoop) {
			// loop the video
			resume();
		} else {
			pause();
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error handled, so MediaPlayer doesn't also call onCompletion.
		log("MediaPlayer onError content = " + mediaItem.url + " what ="
				+ what + " extra =" + extra);
		Toast.makeText(context,
				"Can't play this content = " + mediaItem.url,
				Toast.LENGTH_LONG).show();
		stop();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		log("onPrepared");

		progressBar.setVisibility(View.GONE);
		if (seekBar != null) {
			// The duration in milliseconds becomes the seek-bar range; for example, a 90-second
			// clip gives 0 to 90000.
			seekBar.setMax(getDuration());
			seekBar.setProgress(0);
		}
		// pause dispatches to the subclass, so prepared media is held and the play icon shown
		// until a tap.
		pause();
	}
}
