/*
 * Handles the guide's skip button: it sets the home screen's overlay to GONE, which hides it and
 * also stops it from taking touches.
 */
package com.sybetix.appandroid.ui;

import android.view.View;

/**
 * 点击跳过按钮隐藏引导图层
 */
class HomeGuideSkipListener implements View.OnClickListener {	
    final HomeActivity homeActivity;
    
    HomeGuideSkipListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
    	homeActivity.guideOverlay.setVisibility(View.GONE);     	    
    }
}
