/*
 * Handles the prev button on the detail screen: it lowers the shared currentIndex and moves the
 * gallery pager to it, or shows a toast at the first picture.
 */
package com.sybetix.appandroid.ui;

import android.view.View;

/**
 * 图片详情页实现点击prev按钮向前翻页
 */
class PictureDetailPrevListener implements View.OnClickListener {

	final PictureDetailActivity pictureDetailActivity;

	PictureDetailPrevListener(PictureDetailActivity pictureDetailActivity) {
		this.pictureDetailActivity = pictureDetailActivity;
	}

	@Override
	public void onClick(View v) {
		// 已经是第一页提示
		if (pictureDetailActivity.currentIndex > 0) {					
			pictureDetailActivity.currentIndex -= 1; // 页面下标减1
			pictureDetailActivity.galleryPager.setCurrentItem(pictureDetailActivity.currentIndex);
		} else {
			pictureDetailActivity.showToast("已是最后一张图片");
		}		
	}
}
