/*
 * Animator update hook that pushes each animated float onto the progress bar it was built with, so
 * the bar follows every frame of YWFragment.animateProgress.
 */
package com.sybetix.appandroid.fragment;

import android.animation.ValueAnimator;

import com.sybetix.appandroid.view.HoloCircularProgressBar;

class YWProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener{
    final YWFragment fragment;
    private final HoloCircularProgressBar bar;
    YWProgressUpdateListener(YWFragment fragment, HoloCircularProgressBar bar) {
        this.fragment = fragment;
        this.bar = bar;
    }
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast relies on a float animator, which is what ObjectAnimator.ofFloat in YWFragment
        // creates.
        Float val = (Float) valueAnimator.getAnimatedValue();
        bar.setProgress(val);
    }
}
