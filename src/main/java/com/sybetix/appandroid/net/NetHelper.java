/*
 * Reports whether the device has a network, judged only by whether ConnectivityManager returns an
 * active NetworkInfo. A missing manager or no active network yields false.
 */
package com.sybetix.appandroid.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sybetix.appandroid.util.LogUtil;

public class NetHelper {

    public static boolean isNetworkAvailable(Context context) {

        //网络是否可用
        boolean netState = false;
        // 获取手机连接管理对象
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the system service the method only logs, and the result stays false.
        if (connectivity == null) {
            // 若连接管理对象不可用，则视为没有网络
            LogUtil.verbose("NetHelper", "couldn't get connectivity manager");
            LogUtil.verbose("NetHelper", "network id not available");
        } else {
            // 若连接管理对象可以用，则取出当前活动的网络连接信息
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // Any active network counts; its connected state is not checked.
            if (info != null) {
                netState = true;
                LogUtil.verbose("NetHelper", "network is avaliable");
            } else {
                // 没有活动的网络连接
                LogUtil.verbose("NetHelper", "network id not available");
            }
        }
        return netState;
    }
}
