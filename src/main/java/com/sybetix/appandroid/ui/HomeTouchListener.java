/*
 * Returning true from onTouch marks every touch on the guide overlay as consumed, so the views
 * beneath it get no input while it is visible.
 */
package com.sybetix.appandroid.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * 消费引导图层上的触摸事件，阻止其向主界面传递
 */
class HomeTouchListener implements View.OnTouchListener {
	
    final HomeActivity homeActivity;

    HomeTouchListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
