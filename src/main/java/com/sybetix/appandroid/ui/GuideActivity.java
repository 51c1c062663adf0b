/*
 * Shows a three-page swipeable intro built from drawable images, with a row of indicator dots that
 * both follow and drive the current page, and an enter button that is visible only on the last
 * page. onCreate builds one ImageView per entry of guideImageIds, hands them to the pager adapter
 * and registers this activity as the page-change listener, then initIndicators wires the dots.
 * Swipes arrive through onPageSelected and dot taps through onClick. Both paths end in
 * selectIndicator, which keeps one dot enabled and selectedIndex pointing at it. The enter button
 * is handled by GuideToHomeListener.
 */
package com.sybetix.appandroid.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener,
        View.OnClickListener {

    /**
     * Static, and set in onCreate to the application context so it outlives this activity; it
     * stays null until a GuideActivity has been created.
     */
    public static Context appContext;
    // 引导页图片资源 (3页)
    private static final int[] guideImageIds = { R.drawable.one_yindao,
            R.drawable.two_yindao, R.drawable.three_yindao };
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;
    // 滑动视图列表
    private List<View> pageViews;
    // 进入首页按钮
    private Button enterButton;
    // 指示点
    private ImageView[] indicators;
    // 当前显示指示点下标
    private int selectedIndex;

    /**
     * 初始化指示点
     */
    private void initIndicators() {
        // The layout must hold at least as many child ImageViews as there are guide images,
        // because child i becomes dot i; a missing child makes setEnabled throw.
        LinearLayout indicatorLayout = (LinearLayout) findViewById(R.id.indicator_layout);
        indicators = new ImageView[guideImageIds.length];
        for (int i = 0; i < guideImageIds.length; i++) {
            indicators[i] = (ImageView) indicatorLayout.getChildAt(i);
            // Every dot starts disabled and only the dot at selectedIndex is enabled again below,
            // so an enabled dot means the selected page.
            indicators[i].setEnabled(false);
            indicators[i].setOnClickListener(this);
            indicators[i].setTag(i);   // 当前指示点下标
        }
        selectedIndex = 0;
        indicators[selectedIndex].setEnabled(true);
    }

    /**
     * 设置当前页下标
     * 
     * @param position
     */
    private void setPage(int position) {
        // Out-of-range positions are ignored; with three images, position 3 does nothing.
        if (position >= 0 && position < guideImageIds.length)
            viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前选中指示点下标 变更指示点当前样式状态
     * 
     * @param index
     */
    private void selectIndicator(int index) {
        // The equality check matters: for the already-selected index, the two setEnabled calls
        // below would enable and then disable the same dot, leaving no dot selected.
        if (index < 0 || index > guideImageIds.length - 1
                || selectedIndex == index)
            return;
        // The new dot is enabled before the old one is disabled, and selectedIndex is updated last
        // so the next line still refers to the previous dot.
        indicators[index].setEnabled(true);
        indicators[selectedIndex].setEnabled(false);
        selectedIndex = index;
    }

    /**
     * 指示点点击事件
     */
    @Override
    public void onClick(View v) {        
        // The tag was set to the dot's Integer index in initIndicators, and the cast unboxes it;
        // only dots are registered with this listener.
        int position = (int) v.getTag();  //获取当前指示点
        // Changing the page also fires onPageSelected, so selectIndicator may run twice; the
        // second call returns early because the index already equals selectedIndex.
        setPage(position);
        selectIndicator(position);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        setContentView(R.layout.activity_guide);

        GuideActivity.appContext = getApplicationContext();


        pageViews = new ArrayList<View>();
        LinearLayout.LayoutParams ll_lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // Pages are added in array order, so a page index and a dot index always refer to the same
        // image.
        for (int i = 0; i < guideImageIds.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(ll_lp);
            imageView.setImageResource(guideImageIds[i]);
            pageViews.add(imageView);
        }

        viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        // With three pages, a limit of 3 keeps every page alive instead of recreating off-screen
        // ones.
        viewPager.setOffscreenPageLimit(3); // 设置所有内容页不回收
        viewPager.setPageMargin(0); //页与页的间距       
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        
            
        // 注册按钮点击事件
        enterButton = (Button) findViewById(R.id.enter_btn);        
        enterButton.setOnClickListener(new GuideToHomeListener(this));
        // Runs after the pager is set up and selects dot 0, matching the pager's initial page 0.
        initIndicators();
    }

    /**
     * 滑屏时调用
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 滑屏结束时调用
     */
    @Override
    public void onPageSelected(int index) {
        selectIndicator(index);
        
        // The literal 2 is the last page only while guideImageIds holds three images. The button's
        // visibility before the first swipe comes from the layout, since no selection callback
        // fires for the initial page.
        if (index == 2) // 如果是第三页显示进入按钮否则隐藏
            enterButton.setVisibility(View.VISIBLE);
        else
            enterButton.setVisibility(View.GONE);
    }

    /**
     * 滑屏状态变化时调用
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
