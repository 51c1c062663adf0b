/*
 * Handles the guide's enter button: it starts HomeActivity and then finishes the guide, so Back
 * from the home screen does not return to the guide.
 */
package com.sybetix.appandroid.ui;

import android.content.Intent;
import android.view.View;

/**
 * 点击进入按钮跳转到首页
 */
class GuideToHomeListener implements View.OnClickListener {

    final GuideActivity guideActivity;

    GuideToHomeListener(GuideActivity guideActivity) {
        this.guideActivity = guideActivity;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(guideActivity, HomeActivity.class); 
        guideActivity.startActivity(intent);          
        guideActivity.finish();       
    }
}
