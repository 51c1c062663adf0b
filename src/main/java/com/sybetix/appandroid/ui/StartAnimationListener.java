/*
 * Drives the splash: when the fade starts it sets the startpage drawable as the image's
 * background, and when it ends it calls openNextScreen; repeats are ignored.
 */
package com.sybetix.appandroid.ui;

import android.view.animation.Animation;

import com.sybetix.appandroid.R;

class StartAnimationListener implements Animation.AnimationListener {

    final StartActivity startActivity;

    StartAnimationListener(StartActivity startActivity) {
        this.startActivity = startActivity;
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		startActivity.openNextScreen();		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		startActivity.splashImage.setBackgroundResource(R.drawable.startpage);		
	}
	

}
