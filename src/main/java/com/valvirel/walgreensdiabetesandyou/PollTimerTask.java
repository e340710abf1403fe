/*
 * Timer task that hands each tick over to a Handler, so that refreshContent runs on the thread
 * whose Looper the Handler was created with, not on the Timer thread.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.os.Handler;

import java.util.TimerTask;

class PollTimerTask extends TimerTask {
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs this task.
     */
    private Handler handler = new Handler();
    final MainActivity activity;

    public void run() {
        handler.post(new PollRunnable(this));
    }

    PollTimerTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }
}
