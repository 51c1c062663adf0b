/*
 * Handles the next button on the detail screen: it advances the shared currentIndex and moves the
 * gallery pager to it, or shows a toast at the last picture.
 */
package com.sybetix.appandroid.ui;

import android.view.View;

/**
 * 图片详情页实现点击next按钮向后翻页
 */
class PictureDetailNextListener implements View.OnClickListener {

	final PictureDetailActivity pictureDetailActivity;

	PictureDetailNextListener(PictureDetailActivity pictureDetailActivity) {
		this.pictureDetailActivity = pictureDetailActivity;
	}

	@Override
	public void onClick(View v) {
		// 已经是最后一页提示
		if (pictureDetailActivity.currentIndex < pictureDetailActivity.pictureDetails.size() -1) {					
			pictureDetailActivity.currentIndex += 1; // 页面下标加1
			pictureDetailActivity.galleryPager.setCurrentItem(pictureDetailActivity.currentIndex);
		} else {
			pictureDetailActivity.showToast("已经是最后一页");
		}		
	}
}
