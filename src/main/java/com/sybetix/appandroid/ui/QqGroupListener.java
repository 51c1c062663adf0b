/*
 * On click, opens a group card through a custom-scheme URI when the package named in the check is
 * installed, and shows a toast otherwise.
 */
package com.sybetix.appandroid.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.sybetix.appandroid.util.DensityUtil;

/**
 * 监听更多->QQ群
 */
class QqGroupListener implements View.OnClickListener {

	final HomeActivity homeActivity;

	QqGroupListener(HomeActivity homeActivity) {
		this.homeActivity = homeActivity;
	}

	@Override
	public void onClick(View v) {

		if (DensityUtil.isAppInstalled(homeActivity.activityInstance,
				"com.tencent.mobileqq")) {
			// The scheme is handled by that installed package; the install check keeps
			// startActivity from being given a URI that no app handles.
			String url = "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=100000000&card_type=group&source=qrcode";
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			homeActivity.startActivity(intent);

		} else {
			homeActivity.showToast("请安装qq应用");
		}
	}
}
