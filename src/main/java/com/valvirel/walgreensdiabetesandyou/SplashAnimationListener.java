/*
 * Links the splash fade to navigation: when the animation ends, it opens MainActivity (which
 * finishes the splash) and applies fade transitions. Animation start and repeat events are
 * ignored.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {

	final SplashActivity activity;

	SplashAnimationListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		activity.openMainActivity();
		activity.overridePendingTransition(R.anim.fade_hold, R.anim.fade);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

}
