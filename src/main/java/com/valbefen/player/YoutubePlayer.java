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
import com.google.android.a.a.h;

/**
 * Plays YouTube links. The player view is added as a fragment into videoViewLL.
 */
@SuppressLint("NewApi")
public class YoutubePlayer extends BasePlayer implements com.google.android.a.a.d{

	private h youtubeView;
	private com.google.android.a.a.c youtubePlayer;
	boolean fullscreen = false;
	
	@Override
    public void resize(int left, int top, int right, int bottom) {
		if(!fullscreen){
			super.resize(left, top, right, bottom);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(right - left, (bottom - top)/5);
			// This class never assigns controllerLayout, so the null check is required.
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

			// context must be a BaseActivity, or this cast throws.
			FragmentTransaction t = ((BaseActivity)context).getSupportFragmentManager().beginTransaction();
			com.google.android.a.a.f youtubePlayer = new com.google.android.a.a.f();
			// an id of its own, so the fragment goes into this box, not another player's videoViewLL
			int viewLL = View.generateViewId();
			container.findViewById(R.id.videoViewLL).setId(viewLL);
			t.add(viewLL, youtubePlayer);
			t.commit();
			
			resize(left, top, right, bottom);
			
			youtubePlayer.a("YOUR_YOUTUBE_API_KEY", this);
			// progressBar must be set before any callback, since onPrepared and onError use it.
			progressBar = (ProgressBar)container.findViewById(R.id.progressBarLoading);
			progressBar.setVisibility(View.INVISIBLE);
        }
    }

	@Override
	public void a(com.google.android.a.a.e provider, com.google.android.a.a.b_2 result) {
		// A failure is routed to the base handler with no player and zero codes. That shows a
		// toast and stops.
		super.onError(null, 0, 0) ;
	}

	@Override
	public void a(com.google.android.a.a.e provider, com.google.android.a.a.c player, boolean restored) {
		youtubePlayer = player;
		youtubePlayer.a(getVideoId());
		// The base onPrepared ignores its argument. seekBar is never set here, so this only pauses
		// state.
		onPrepared(null);
	}
	
	// video id is the part after '=', else after the last '/', else the whole link; it ends before
	// any further parameter ('&')
    public String getVideoId(){
    	log("Youtube link is : " + mediaItem.language);
    	return (mediaItem.language.indexOf("=") != -1 ? 
    			mediaItem.language.substring(mediaItem.language.indexOf("=") + 1) :
    		mediaItem.language.lastIndexOf("/") != -1 ? 
    				mediaItem.language.substring(mediaItem.language.lastIndexOf("/") + 1) : mediaItem.language).split("&")[0];
    }

}
