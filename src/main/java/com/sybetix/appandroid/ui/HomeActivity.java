/*
 * Hosts the main screen: a bottom tab bar that swaps fragments inside R.id.content, a "more" popup
 * menu, and on first launch a translucent guide overlay. onCreate depends on its order: the title
 * feature is requested, initGuide sets the content view and counts launches in SharedPreferences,
 * then the views are bound, the popup is built, and the first fragment is chosen by network
 * availability. Tab taps go through onClick to showFragment, which falls back to the no-network
 * fragment when offline. onKeyDown shares a double-press Back counter with SybetixFragment's
 * static counter, and every tab switch resets both.
 */
package com.sybetix.appandroid.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.base.BaseHomeActivity;
import com.sybetix.appandroid.fragment.SybetixFragment;
import com.sybetix.appandroid.fragment.NoNetFragment;
import com.sybetix.appandroid.fragment.YWFragment;
import com.sybetix.appandroid.net.NetHelper;
import com.sybetix.appandroid.util.DensityUtil;
import com.sybetix.appandroid.util.LogUtil;
import com.sybetix.appandroid.view.FRelativeLayout;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.json.JSONObject;

/**
 * 首页（主界面）
 */
public class HomeActivity extends BaseHomeActivity implements View.OnClickListener {
	/**
	 * Holds the "home_guide_count" preferences file, whose count separates the first launch from
	 * later ones.
	 */
	private SharedPreferences preferences;    //存放运行状态的sharedPreferences对象
	
	//Views
	public static int backPressCount = 0;  //返回键按下次数
	private FRelativeLayout ywTab;   //tab
	private ImageView ywTabIcon;
	private TextView ywTabLabel;
	private FRelativeLayout sybetixTab;
	private ImageView sybetixTabIcon;
	private FRelativeLayout moreTab;
	private ImageView moreTabIcon;
	private TextView moreTabLabel;
	/**
	 * Package-private so HomeGuideSkipListener can hide it; both branches of initGuide assign it.
	 */
	FRelativeLayout guideOverlay;   // 半透明引导图层 
	private ImageView guideSkipButton;  // 跳过引导
	private PopupWindow morePopup;         // 更多弹出菜单	

	//Fragment
	private SybetixFragment sybetixFragment;
	private YWFragment ywFragment;
	private NoNetFragment noNetFragment;    // 无网络提示
	private Fragment currentFragment;
	private FragmentManager fragmentManager;
	
	
	/**
	 * Set to this in onCreate; QqContactListener uses it as the Context for its install check.
	 */
	public HomeActivity activityInstance;

	// 以JSON字符串返回mac与device_id，出错时返回null
	public static String getDeviceInfo(Context context) {
		// Any exception from the system services or JSON calls is caught, printed, and turned into
		// a null return.
		try{ 
			JSONObject json = new JSONObject(); 
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);  
			String device_id = tm.getDeviceId(); 
			WifiInfo info=wifi.getConnectionInfo();
			String macAddress = info.getMacAddress();
			
			json.put("mac",macAddress);   //mac address 
			
			// device_id falls back in order: the phone device ID, then the Wi-Fi MAC, then
			// ANDROID_ID. The "mac" key still holds the MAC as it was read.
			if(TextUtils.isEmpty(device_id)){   //IMEI为空时使用mac
				 device_id =	macAddress; 
			}
			
			if(TextUtils.isEmpty(device_id)){   //mac也为空时使用ANDROID_ID
				device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
			} 
			
			json.put("device_id",device_id); 
			
			return json.toString(); 
		}catch(Exception e){ 
			e.printStackTrace(); 
		}
		
		return null; 	
	}
	
	// 加载首页标签视图
	private void bindViews() {
		// These IDs live in main_activity, so bindViews must run after initGuide has set the
		// content view.
		ywTab = (FRelativeLayout) findViewById(R.id.home_tab_yw_relativeLayout);		
		ywTabIcon = (ImageView) findViewById(R.id.tab_yw_imageView);
		ywTabLabel = (TextView) findViewById(R.id.tab_yw_textView);
		sybetixTab = (FRelativeLayout) findViewById(R.id.home_tab_sybetix_relativeLayout);
		sybetixTabIcon = (ImageView) findViewById(R.id.tab_sybetix_imageView);
		moreTab = (FRelativeLayout) findViewById(R.id.home_tab_more_relativeLayout);		
		moreTabIcon = (ImageView) findViewById(R.id.tab_more_imageView);
		moreTabLabel = (TextView) findViewById(R.id.tab_more_textView);
		ywTab.setOnClickListener(this);
		sybetixTab.setOnClickListener(this);
		moreTab.setOnClickListener(this);
	}

	/**
	 * 加载更多弹出菜单
	 */
	private void initMorePopup() {

		// Inflated without a parent, so the root's layout params are ignored; the popup's size
		// comes from the PopupWindow constructor instead.
		View popupView = getLayoutInflater().inflate(R.layout.main_sevice, null);
		morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				DensityUtil.dip2px(this, 48), true); // 宽度填满屏幕，高度48dp      
		morePopup.setTouchable(true);
		morePopup.setOutsideTouchable(true);
		// Outside touches only dismiss the popup when it has a background, so an empty
		// BitmapDrawable is set.
		morePopup.setBackgroundDrawable(new BitmapDrawable()); 
		morePopup.getContentView().setFocusableInTouchMode(true);
		morePopup.getContentView().setFocusable(true); 
		morePopup.setAnimationStyle(R.style.home_popup_anim);
		// This overrides the focusable flag passed to the constructor. Key events therefore keep
		// reaching the activity, and onKeyDown dismisses the popup on Back.
		morePopup.setFocusable(false);

		// 给二级菜单中的按钮注册监听事件	
		RelativeLayout qqGroupLayout = (RelativeLayout) popupView
				.findViewById(R.id.qqGroupLayout);
		qqGroupLayout.setOnClickListener(new QqGroupListener(this));
		
		// QQ客服
		RelativeLayout qqContactLayout = (RelativeLayout) popupView
				.findViewById(R.id.qqContactLayout);
		qqContactLayout.setOnClickListener(new QqContactListener(
				this));
	}
	
	/**
	 * 从本地加载引导视图
	 */
	private void initGuide() {
		preferences = getSharedPreferences("home_guide_count", MODE_WORLD_READABLE);    // 保存并获取引导显示次数
		// 0 means the guide has never been shown; the count is raised to 1 on that launch and is
		// not changed again here.
		int launch_count = preferences.getInt("home_guide_count", 0);				
		if (launch_count == 0) {
			if (launch_count == 0) {   // 第一次启动
				setContentView(R.layout.main_activity);
				guideOverlay = (FRelativeLayout) findViewById(R.id.guide_overlay_layout);
				guideSkipButton = (ImageView) findViewById(R.id.guide_next_button);
				// The overlay consumes every touch, so the screen below it can't be used until the
				// skip button hides it.
				guideOverlay.setOnTouchListener(new HomeTouchListener(this));
			
				guideSkipButton.setOnClickListener(new HomeGuideSkipListener(this));
			} 
			
			SharedPreferences.Editor editor = preferences.edit();
			// Pre-increment stores 1; commit writes synchronously before setup continues.
			editor.putInt("home_guide_count", ++launch_count);				
			editor.commit();
		} else {   // 不是第一次运行程序
			// Later launches use the same layout with the overlay gone; guideSkipButton stays null
			// in this branch.
			setContentView(R.layout.main_activity);
			guideOverlay = (FRelativeLayout) findViewById(R.id.guide_overlay_layout);		
			guideOverlay.setVisibility(View.GONE);		
		}		
	}
	
		
	/**
	 * 切换Fragment 主界面
	 * 
	 * @param tabId
	 *            标签id
	 */
	public void showFragment(int tabId ) {
		// Tab ids: 0 is SybetixFragment, 1 is YWFragment, 2 is NoNetFragment. Every fragment is
		// hidden first, then only the target is added or shown.
		resetTabs();
		// The transaction is built across hideFragments and the switch below, then committed once
		// at the end.
		FragmentTransaction transaction = fragmentManager.beginTransaction();		
		hideFragments(transaction); // 每次切换显示Fragment初始隐藏所有Fragment
		
		switch (tabId) {
		case 0:
			// Any tab switch clears both Back counters, so a first Back press made on one tab does
			// not make a Back press on another tab exit.
			backPressCount = 0;
			SybetixFragment.exit_press_count = 0;
							
			if (sybetixFragment == null) {				
				sybetixFragment = new SybetixFragment(this);
				transaction.add(R.id.content, sybetixFragment);
			} else {
				// 移除并重新创建fragment
				transaction.remove(sybetixFragment);
				// Tab 0 always gets a fresh SybetixFragment. The old one is removed in the same
				// transaction, while tabs 1 and 2 reuse their instance.
				sybetixFragment = new SybetixFragment(this);	
				transaction.add(R.id.content, sybetixFragment);
				
			}
			
			// currentFragment decides in onKeyDown whether Back is handed to the fragment.
			currentFragment = sybetixFragment;	
			
			break;
		case 1:
			backPressCount = 0;
			SybetixFragment.exit_press_count = 0;
			if (ywFragment == null) {				
				ywFragment = new YWFragment(this);
				transaction.add(R.id.content, ywFragment);
			} else {
				transaction.show(ywFragment);
			}
			
			currentFragment = ywFragment;
			
			break;
		case 2:
			backPressCount = 0;
			SybetixFragment.exit_press_count = 0;
			if (noNetFragment == null) {				
					noNetFragment = new NoNetFragment(this);
					transaction.add(R.id.content, noNetFragment);
				} else {
					transaction.show(noNetFragment);
				}	
				
			currentFragment = noNetFragment;
			break;
		}
		
		// For a tabId outside 0 to 2 the commit still applies the hides, leaving nothing visible
		// and currentFragment unchanged.
		transaction.commit();		
	}

	/**
	 * 当前Fragment重新设置为隐藏
	 */
	public void hideFragments(FragmentTransaction transaction) {
		// 当前Fragment存在则隐藏
		if (sybetixFragment != null) transaction.hide(sybetixFragment);
		if (ywFragment != null)	transaction.hide(ywFragment);
		if (noNetFragment != null) transaction.hide(noNetFragment);
		
	}

	/**
	 * Called at the start of every showFragment; its body is empty, so the call has no effect.
	 */
	public void resetTabs() {
		
	}

	/**
	 * 实现tab点击及跳转
	 */
	@Override
	public void onClick(View v) {		
		switch (v.getId()) {
		case R.id.home_tab_yw_relativeLayout: 
			// Connectivity is checked at tap time, and offline always leads to tab 2 whichever
			// content tab was tapped.
			if (!NetHelper.isNetworkAvailable(this)) {				
				showFragment(2);  //无网络加载NoNetFragment
			} else {
				showFragment(1);			
			}			
			break;
		case R.id.home_tab_sybetix_relativeLayout: 
			if (!NetHelper.isNetworkAvailable(this)) {				
				showFragment(2);  //无网络加载NoNetFragment
			} else {					
				showFragment(0);
			}
			break;			
		case R.id.home_tab_more_relativeLayout: 
			// The popup drops down anchored below the tapped tab.
			morePopup.showAsDropDown(v);
			
			backPressCount = 0;  
			SybetixFragment.exit_press_count = 0;
			
			break;		
		}
	}	

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		UmengUpdateAgent.update(this);   //友盟自动检测更新
		
		MobclickAgent.setDebugMode(false); //设置为真，可以查看友盟sdk的log信息
		MobclickAgent.openActivityDurationTrack(false);  //禁止默认的页面统计
		
		activityInstance = this;
		// Must come before initGuide, which is where setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //hide title bar
		initGuide();//初始化引导视图
		
		// Must be set before showFragment below, which begins its transaction on it.
		fragmentManager = getSupportFragmentManager();
		bindViews();
		initMorePopup();
		
		// 显示当前Fragment
		if (!NetHelper.isNetworkAvailable(this)) {				
			showFragment(2);  //无网络加载NoNetFragment
		} else {					
			showFragment(0);
		}			
		
		// Logs the device JSON, or null if getDeviceInfo failed.
		LogUtil.debug("MobclickAgent", getDeviceInfo(this));
	}	
	
	// 实现返回键监听事件 按两次退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the popup. On the SybetixFragment tab it is handed to the fragment.
		// Elsewhere the first press shows a toast and the second finishes. Every Back returns
		// true, so the default finish never runs; other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (morePopup != null && morePopup.isShowing()) {
				morePopup.dismiss();
			} else {
				if( currentFragment instanceof SybetixFragment) {					
					SybetixFragment fragment = (SybetixFragment) currentFragment;					
					fragment.handleBackKey(keyCode, event);
				} else {
					// Count 0 shows the toast and becomes 1, and the next Back with count 1
					// finishes. There is no timeout, and the static counter is cleared only by tab
					// switches, the more tab, or finishing.
					if (backPressCount == 0) {							
						showToast("再点击返回确认退出");
						backPressCount++;
					} else {						
						backPressCount = 0;
						finish();
					}
				}				
			}
			return true;
		}
		return false;
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    // Paired with the onResume call below so the analytics library can time sessions, since
	    // its default page tracking was turned off in onCreate.
	    MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);	    
	}

}
