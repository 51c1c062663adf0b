/*
 * Handles the picture list's back button by finishing that activity, which returns to the screen
 * that opened it.
 */
package com.sybetix.appandroid.ui;

import android.view.View;

/**
 * 图片列表页点击back按钮关闭当前页
 */
class PictureListBackListener implements View.OnClickListener {

	final PictureListActivity pictureListActivity;

	PictureListBackListener(PictureListActivity pictureListActivity) {
		this.pictureListActivity = pictureListActivity;
	}

	@Override
	public void onClick(View v) {
		pictureListActivity.finish();
	}
}
