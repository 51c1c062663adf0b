/*
 * Handles the contact entry in the home "more" popup: if DensityUtil.isAppInstalled finds the
 * checked package, it opens a chat URI with ACTION_VIEW; otherwise it shows a toast asking the
 * user to install the app.
 */
package com.sybetix.appandroid.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sybetix.appandroid.util.DensityUtil;

/**
 * 监听更多->QQ客服
 */
class QqContactListener implements View.OnClickListener {

	final HomeActivity homeActivity;

	QqContactListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onClick(View v) {

		// Uses activityInstance, which HomeActivity sets in onCreate, as the Context for the
		// package check.
		if (DensityUtil.isAppInstalled(homeActivity.activityInstance,
				"com.tencent.mobileqq")) {
			String url = "mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1&src_type=web&web_src=null";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// Started from the home activity, so the chat screen opens on top of it.
			homeActivity.startActivity(intent);

		} else {
			homeActivity.showToast("请安装qq应用");
		}

		

	}
}
