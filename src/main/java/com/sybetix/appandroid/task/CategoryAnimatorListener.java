/*
 * Keeps YWFragment's progress animation running while YWFragmentTask loads. Each time the
 * animation ends, it starts it again with this same listener, so it repeats until something stops
 * it.
 */
package com.sybetix.appandroid.task;

import android.animation.Animator;

class CategoryAnimatorListener implements Animator.AnimatorListener {
    /**
     * Only the task's fragment is used, to reach its progress bar and animation helper.
     */
    final YWFragmentTask task;

    CategoryAnimatorListener(YWFragmentTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // restart the progress animation so it keeps looping while loading
        task.fragment.animateProgress(task.fragment.progressBar, this);
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        animator.end();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
