/*
 * Click handler for the no-network screen: it rechecks connectivity, shows a check-network toast
 * if still offline, and otherwise calls HomeActivity.showFragment(0).
 */
package com.sybetix.appandroid.fragment;

import android.view.View;

import com.sybetix.appandroid.net.NetHelper;

class NoNetClickListener implements View.OnClickListener{
    final NoNetFragment fragment;
    NoNetClickListener(NoNetFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        if(!NetHelper.isNetworkAvailable(fragment.activity)){
            fragment.showToast("请检查网络连接！");
        } else{
            fragment.activity.showFragment(0);
        }

    }
}
