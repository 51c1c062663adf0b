/*
 * Shows the splash screen: it fades the start image from 0.3 to full opacity over 4 seconds, then
 * StartAnimationListener calls openNextScreen. A launch counter in SharedPreferences picks the
 * destination, GuideActivity on the first run and HomeActivity after that, and this activity
 * finishes either way.
 */
package com.sybetix.appandroid.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.sybetix.appandroid.R;

/**
 * 程序启动欢迎页面
 */

public class StartActivity extends Activity {	
	
	ImageView splashImage = null;    // 启动图
	SharedPreferences launchPrefs;   //存放运行状态的sharedPreferences对象
	
	/**
	 * 显示欢迎页面完毕后跳转到引导页或首页	
	 */
	final void openNextScreen() {
		
		launchPrefs = getSharedPreferences("launch_count", MODE_WORLD_READABLE); // 保存并获取应用程序启动时保存的启动次数					

		// 0 only until the first run has stored 1; the else branch writes nothing, so the count
		// stays at 1.
		int launch_count = launchPrefs.getInt("launch_count", 0);
				
		if (launch_count == 0) {   // 第一次打开软件
			if (launch_count == 0) {   // 第一次启动、跳转到引导页			
				Intent intent = new Intent();
				intent.setClass(StartActivity.this, GuideActivity.class);
				startActivity(intent);				
				finish();
				
			} 
			
			SharedPreferences.Editor editor = launchPrefs.edit();
			// Still runs after finish(), because finish does not leave the method; the next launch
			// then takes the else branch.
			editor.putInt("launch_count", ++launch_count);				
			editor.commit();
		} else {   // 不是第一次运行程序, 直接跳转到首页
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			finish();
			
		}			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		 
		 super.onCreate(savedInstanceState);	
		 // Must come before setContentView, otherwise the platform throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 setContentView(R.layout.activity_start);        // 设置布局view
			 	
		 splashImage = (ImageView) findViewById(R.id.splash_view_imageview);
		 AlphaAnimation splashAnim = new AlphaAnimation(0.3f, 1f);
		 // 4000 ms, so navigation happens about four seconds after the fade starts.
		 splashAnim.setDuration(4000);
		 
		 splashImage.startAnimation(splashAnim);
		 
		 // Navigation is driven only by the end callback, so the next screen opens once the fade
		 // finishes.
		 splashAnim.setAnimationListener(new StartAnimationListener(this));						 
	}		
}
