/*
 * A timer task that, on each tick, has its player refresh the seek bar.
 */
package com.valbefen.player;

import java.util.TimerTask;

class ProgressTask extends TimerTask {
	final BasePlayer player;

	ProgressTask(BasePlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.updateSeekBar();
	}
}
