/*
 * Forwards a click on the fullscreen button to the VideoPlayer, which toggles fullscreen.
 */
package com.valbefen.player;

import android.view.View;

class FullscreenButtonListener implements View.OnClickListener{
	final VideoPlayer player;
	
	FullscreenButtonListener(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public void onClick(View v) {
		player.toggleFullscreen();
	}
}
