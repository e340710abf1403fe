/*
 * When run, makes the activity lay out its gallery again.
 */
package com.valvirel.walgreensdiabetesandyou;

class RefreshRunnable implements Runnable {
    final MainActivity activity;

    RefreshRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        this.activity.layoutGallery();
    }
}
