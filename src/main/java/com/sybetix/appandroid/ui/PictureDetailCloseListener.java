/*
 * Handles the detail screen's close button: it finishes the activity and calls its onDestroy
 * directly, the same steps the detail screen's Back key takes.
 */
package com.sybetix.appandroid.ui;

import android.view.View;

/**
 * 图片详情页点击close按钮关闭当前页
 */

class PictureDetailCloseListener implements View.OnClickListener {

	final PictureDetailActivity pictureDetailActivity;

	PictureDetailCloseListener(PictureDetailActivity pictureDetailActivity) {
		this.pictureDetailActivity = pictureDetailActivity;
	}

	@Override
	public void onClick(View v) {
		pictureDetailActivity.finish();
		pictureDetailActivity.onDestroy();
	}
}
