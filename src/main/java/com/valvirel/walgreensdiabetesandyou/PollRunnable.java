/*
 * When run, asks the activity held by its poll task to refresh its content.
 */
package com.valvirel.walgreensdiabetesandyou;

class PollRunnable implements Runnable {
    final PollTimerTask pollTimerTask;

    PollRunnable(PollTimerTask pollTimerTask) {
        this.pollTimerTask = pollTimerTask;
    }

    @Override
    public void run() {

        this.pollTimerTask.activity.refreshContent();
    }
}
