/*
 * Intercepts WebView navigation for SybetixFragment. A fixed tel: link starts a phone call, a
 * fixed chat link opens an external app when it is installed, and every other URL loads in the
 * same WebView. A load error empties the page body and reveals the fragment's reload overlay.
 */
package com.sybetix.appandroid.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybetix.appandroid.util.DensityUtil;

class SybetixWebViewClient extends WebViewClient {
    final SybetixFragment fragment;
    SybetixWebViewClient(SybetixFragment fragment) {
        this.fragment = fragment;
    }
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String contentJs = "javascript:document.body.innerHTML=\"" + "" + "\"";
        view.loadUrl(contentJs);
        fragment.reload_layout.setVisibility(View.VISIBLE);
    }
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.equals("tel:4000000000")) {
            Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:4000000000"));
            fragment.startActivity(intent);
            // Leaving the page cancels any pending back-to-exit press.
            SybetixFragment.exit_press_count = 0;
        } else if(url != null && url.equals("http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=800000000")){
            // The package name is checked through DensityUtil.isAppInstalled. Without that
            // package, a toast asks the user to install the app, and both branches then call
            // goBack.
            if (DensityUtil.isAppInstalled(fragment.activity, "com.tencent.mobileqq")) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=800000000&version=1&src_type=web&web_src=null"));
                fragment.startActivity(intent);
                view.goBack();
            } else {
                fragment.showToast("请安装qq应用");
                view.goBack();
            }
        } else {
            view.loadUrl(url);
            SybetixFragment.exit_press_count = 0;
        }
        // Returning true on every branch stops the WebView from loading the URL itself; the last
        // branch loads it explicitly instead.
        return true;
    }
}
