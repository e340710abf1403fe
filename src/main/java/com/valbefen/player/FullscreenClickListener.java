/*
 * Forwards a click anywhere on the player's container to VideoPlayer, toggling fullscreen.
 */
package com.valbefen.player;

import android.view.View;

class FullscreenClickListener implements View.OnClickListener{
	final VideoPlayer player;
	
	FullscreenClickListener(VideoPlayer player){
		this.player = player;
	}
	
	@Override
	public void onClick(View v) {
		player.toggleFullscreen();
	}
}
