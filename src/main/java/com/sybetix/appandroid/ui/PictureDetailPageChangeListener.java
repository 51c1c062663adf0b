/*
 * Keeps a PictureDetailActivity's currentIndex and title in step with its ViewPager, and shows a
 * toast when the first or last page is selected; scroll events are ignored.
 */
package com.sybetix.appandroid.ui;

import android.support.v4.view.ViewPager;

// 自定义滑屏事件监听类
public class PictureDetailPageChangeListener implements
		ViewPager.OnPageChangeListener {

	/**
	 * The activity's fields are read and written directly through this reference.
	 */
	final PictureDetailActivity activity;
	
	public PictureDetailPageChangeListener(PictureDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {			
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
	}

	/**
	 * ViewPager calls this both for swipes and for setCurrentItem, so the Prev and Next buttons
	 * also pass through here.
	 */
	@Override
	public void onPageSelected(int index) {
		
		// Keeps currentIndex equal to the shown page, so Prev and Next step from where a swipe
		// left off.
		activity.currentIndex = index;
				
		// 修改当前显示标题
		activity.titleView.setText(activity.pictureDetails.get(index).getTitle());
		
		// 跳到页首或者页尾提示
		if(index == 0) {
			activity.showToast("已是最后一张图片");
		}
		// With a single picture, both checks match index 0 and two toasts appear.
		if ( index == activity.pictureDetails.size() -1) {
			activity.showToast("已经是最后一张图片");
		}

	}			
}
