/*
 * Plays a YouTube link through a YouTubePlayerSupportFragment placed inside an inflated layout.
 * init builds the views once, adds the fragment to the layout's box and starts initialization. On
 * success, the id from getVideoId is loaded and the base onPrepared runs; on failure, the base
 * onError shows a toast and stops. isPlaying, getDuration and getCurrentPosition keep their base
 * results.
 */
package com.valbefen.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valvirel.walgreensdiabetesandyou.BaseActivity;
import com.valvirel.walgreensdiabetesandyou.R;
import com.valbefen.model.DocumentInfo;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.android.youtube.player.YouTubePlayerView;

@SuppressLint("NewApi")
public class YoutubePlayer extends BasePlayer implements com.google.android.youtube.player.YouTubePlayer.OnInitializedListener{

	private YouTubePlayerView youtubeView;
	private com.google.android.youtube.player.YouTubePlayer youtubePlayer;
	boolean fullscreen = false;
	
	@Override
    public void resize(int left, int top, int right, int bottom) {
		if(!fullscreen){
			super.resize(left, top, right, bottom);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(right - left, (bottom - top)/5);
			// This init never looks up controllerLayout, so it can be null here.
			if(controllerLayout != null)
				controllerLayout.setLayoutParams(params);
		}
    }	
	
    @Override
    public void init(Context context, FrameLayout parentLayout, DocumentInfo mediaItem, int left, int top, int right, int bottom) {
        super.init(context, parentLayout, mediaItem, left, top, right, bottom);
        if(youtubeView == null){
        	log(" YoutubeVideoPlayer ");
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			container = (FrameLayout) inflater.inflate(R.layout.utube_player, null);
			parentLayout.addView(container);

			// context must be a BaseActivity, whose support fragment manager hosts the player
			// fragment.
			FragmentTransaction t = ((BaseActivity)context).getSupportFragmentManager().beginTransaction();
			YouTubePlayerSupportFragment playerFragment = new YouTubePlayerSupportFragment();
			// an id of its own, so the fragment goes into this box, not another player's videoViewLL
			int viewLL = View.generateViewId();
			container.findViewById(R.id.videoViewLL).setId(viewLL);
			t.add(viewLL, playerFragment);
			// commit schedules the add, so the fragment appears after init returns.
			t.commit();
			
			resize(left, top, right, bottom);
			
			// Initialization is asynchronous; its result arrives through the two callbacks below.
			playerFragment.initialize("YOUR_YOUTUBE_API_KEY", this);
			progressBar = (ProgressBar)container.findViewById(R.id.progressBarLoading);
			// Looked up here because the base onPrepared and stop use progressBar without a check.
			progressBar.setVisibility(View.INVISIBLE);
        }
    }

	@Override
	public void onInitializationFailure(com.google.android.youtube.player.YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		// No MediaPlayer exists, so the error goes to the base with null and zeros.
		super.onError(null, 0, 0) ;
	}

	@Override
	public void onInitializationSuccess(com.google.android.youtube.player.YouTubePlayer.Provider provider, com.google.android.youtube.player.YouTubePlayer player, boolean restored) {
		youtubePlayer = player;
		youtubePlayer.loadVideo(getVideoId());
		// Passing null works because the base onPrepared doesn't use its argument. It hides the
		// spinner and sets the paused state.
		onPrepared(null);
	}
	
	// video id is the part after '=', else after the last '/', else the whole link; it ends before
	// any further parameter ('&')
    public String getVideoId(){
    	log("Youtube link is : " + mediaItem.url);
    	// For example, 'watch?v=Ab1&t=5' gives 'Ab1', and 'embed/Xy2' gives 'Xy2'.
    	return (mediaItem.url.indexOf("=") != -1 ? 
    			mediaItem.url.substring(mediaItem.url.indexOf("=") + 1) :
    		mediaItem.url.lastIndexOf("/") != -1 ? 
    				mediaItem.url.substring(mediaItem.url.lastIndexOf("/") + 1) : mediaItem.url).split("&")[0];
    }

}
