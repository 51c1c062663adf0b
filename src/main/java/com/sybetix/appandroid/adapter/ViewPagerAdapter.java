package com.sybetix.appandroid.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager的Adapter实现
 * @see android.support.v4.view.PagerAdapter
 */
public class ViewPagerAdapter extends PagerAdapter {
	
	// 界面列表
    private List<View> views;
    
    /**
     * 构造方法，参数是界面资源。
     * @param views 界面列表
     */
    public ViewPagerAdapter(List<View> views) {
        // The list is kept as passed in, so the caller must not change it while the pager shows
        // pages.
        this.views = views;
    }
	
	/**
     * 从ViewPager中删除集合中对应索引的View对象
     * @param view ViewPager
     * @param position 从0开始的索引值
     */
    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(views.get(position));
    }

    /**
     * 获取当前窗体界面数
     * @return 窗体界面数
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    /**
     * 初始化position位置的界面
     * @param view ViewPager
     * @param position 从0开始的索引值
     */
    @Override
    public Object instantiateItem(View view, int position) {

        ((ViewPager) view).addView(views.get(position), 0);

        // The page view itself is the key object, which lets isViewFromObject compare by identity.
        return views.get(position);
    }

    /**
     * 判断是否由对象生成界面
     * @param view
     * @param object
     * @return 是否由对象生成界面
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This matches only because instantiateItem returns the page view as its key.
        return (view == object);
    }

	/*
     * 	(non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#finishUpdate(android.view.View)
     */
    @Override
    public void finishUpdate(View container) {
    }

	/*
	 * (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#restoreState(android.os.Parcelable, java.lang.ClassLoader)
	 */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /*
     * 	(non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#saveState()
      */
    @Override
    public Parcelable saveState() {
        // No pager state is saved, so the restoreState above has nothing to restore.
        return null;
    }

    /*
     * 	(non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#startUpdate(android.view.View)
     */
    @Override
    public void startUpdate(View container) {
    }

}
