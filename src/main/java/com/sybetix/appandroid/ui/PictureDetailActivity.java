/*
 * Shows a full-screen gallery of picture details passed in by Intent: the "pictureDetail" extra
 * supplies the list and "currentPage" the starting index. Each detail's pic becomes an http URL
 * for UrlPagerAdapter, and the title view shows the current picture's title. currentIndex is the
 * position shared by the prev and next listeners and the page-change listener, so it must track
 * the pager. Close and Back finish the screen, and an offline resume shows the inherited exit
 * dialog.
 */
package com.sybetix.appandroid.ui;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.base.BaseActivity;
import com.sybetix.appandroid.net.NetHelper;
import com.sybetix.appandroid.util.LogUtil;
import com.sybetix.appandroid.vo.PictureDetail;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.GalleryWidget.UrlPagerAdapter;

/**
 * 图片详情列表页
 */

public class PictureDetailActivity extends BaseActivity {

    private List<String> imageUrls;  // 网络地址列表
    private UrlPagerAdapter galleryAdapter;
    GalleryViewPager galleryPager;
    private Typeface typeface;
    ArrayList<PictureDetail>pictureDetails;
    TextView titleView;
    private ImageView nextButton;
    private ImageView prevButton;
    private RelativeLayout closeLayout;
    private RelativeLayout titleLayout;
    /**
     * The starting 1 is replaced in onCreate by the "currentPage" extra, which getInt reads as 0
     * when the key is absent.
     */
    int currentIndex = 1;	// 当前页序号
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {			 
		 super.onCreate(savedInstanceState);
		 typeface = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		 setContentView(R.layout.temp_picture_detail);        // 设置布局view
			
		 // The extra must be present; without it the list is null and the size log right below
		 // throws.
		 pictureDetails = (ArrayList<PictureDetail>) getIntent().getSerializableExtra("pictureDetail");
		 LogUtil.debug("PictureDetailActivity", "detailList" +pictureDetails.size());
		 // 获取传递的参数
		 
		 Bundle extras = getIntent().getExtras();	
		 
		 // A zero-based index into pictureDetails, so 0 opens the first picture. It must be below
		 // the list size, or the title lookup below throws.
		 currentIndex = extras.getInt("currentPage");
		 LogUtil.debug("PictureDetailActivity",  "" +currentIndex);
		 
		 // 画廊
		 galleryPager = (GalleryViewPager) findViewById(R.id.viewer);
		 closeLayout = (RelativeLayout) findViewById(R.id.detail_close_relativeLayout);
		 prevButton = (ImageView) findViewById(R.id.detail_prev_imageView);
		 nextButton = (ImageView) findViewById(R.id.detail_next_imageView);
		 titleLayout = (RelativeLayout) findViewById(R.id.detail_title_relativeLayout);
		 titleView = (TextView) findViewById(R.id.detail_title_textView);
			 	
		 imageUrls = new ArrayList<String>();		
		 for (int i  = 0; i< pictureDetails.size(); i++) {
			 imageUrls.add(i, "http://" +pictureDetails.get(i).getPic()); 
		
		 }
		 
		 //实现close按钮的监听事件
		 closeLayout.setOnClickListener(new PictureDetailCloseListener(this)); 
		
		 
		 //实现向前滑动监听事件
		 prevButton.setOnClickListener(new PictureDetailPrevListener(this));
		 // 实现向后滑动监听事件
		 nextButton.setOnClickListener(new PictureDetailNextListener(this));
	 
		 galleryAdapter = new UrlPagerAdapter(this, imageUrls);
		 galleryPager.setAdapter(galleryAdapter);               
		 galleryPager.setOffscreenPageLimit(1); // 预加载相邻页
		 galleryPager.setPageMargin(10); //页与页的间距       
		 // This jump happens before the page-change listener is attached, so the title is set by
		 // hand on the next line.
		 galleryPager.setCurrentItem(currentIndex);  // 设置当前页
		 
		 titleView.setText(pictureDetails.get(currentIndex).getTitle());   // 设置标题
		 
		 // 设置监听事件滑屏切换相应图片
		galleryPager.setOnPageChangeListener(new PictureDetailPageChangeListener(this));  
				
	 }
	 	 
	// 实现物理返回按键响应监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Back closes the screen, but the method returns false for every key, Back included.
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			onDestroy();
		 }
		 
		 return false;	
	}	
	
	@Override
	protected void onResume() {
		
		super.onResume();
		// Checked on every resume, including the first one right after onCreate.
		if (!NetHelper.isNetworkAvailable(this)) {
			showExitDialog();
		}		
		
	}	
}
