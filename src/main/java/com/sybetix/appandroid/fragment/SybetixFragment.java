/*
 * Hosts the shop home page in a JavaScript-enabled WebView and owns the state its helpers share.
 * ReloadClickListener and SybetixWebViewClient read web_view, reload_layout, homeUrl and activity
 * directly, and the client resets exit_press_count. handleBackKey first walks the WebView history
 * and only then arms a two-press exit. Page visits are reported to Umeng as "SybetixScreen".
 */
package com.sybetix.appandroid.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.ui.HomeActivity;
import com.sybetix.appandroid.view.FRelativeLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 加载首页网页的Fragment
 *
 */
@SuppressLint("ValidFragment")
public class SybetixFragment extends Fragment {

    /**
     * ReloadClickListener reloads this URL. onCreateView loads a literal with the same value
     * rather than reading this field.
     */
    String homeUrl = "http://shop.example/mobile";
    HomeActivity activity;
    /**
     * Null until onCreateView runs, so handleBackKey and the helper classes must only be used
     * after the view exists.
     */
    WebView web_view;
    FRelativeLayout reload_layout;
    /**
     * Static, so the pending-exit state is shared by every instance. SybetixWebViewClient resets it
     * to 0 on navigation, which cancels a half-finished exit.
     */
    public static int exit_press_count = 0;

    public SybetixFragment(HomeActivity activity) {
        this.activity = activity;
    }

    public void showToast(String msg) {
        LayoutInflater layout = LayoutInflater.from(activity);
        View textEntry = layout.inflate(R.layout.custom_toast, null);
        Toast toast = new Toast(activity);
        toast.setView(textEntry);
        TextView tv = (TextView) textEntry.findViewById(R.id.tv_toast_descrip);
        tv.setText(msg);
        toast.show();
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // A back key with history steps the page back and leaves the exit counter unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && web_view.canGoBack()) {
            web_view.goBack();
        } else if (exit_press_count == 0) {
            showToast("再点击返回确认退出");
            exit_press_count++;
        } else {
            exit_press_count = 0;
            activity.finish();
        }
        // Returns true on every path, so the caller sees each key passed in as handled.
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_sybetix, null);
        reload_layout = (FRelativeLayout) content.findViewById(R.id.reload_layout);
        // The reload overlay is hidden by ReloadClickListener and shown again by
        // SybetixWebViewClient.onReceivedError.
        reload_layout.setOnClickListener(new ReloadClickListener(this));
        web_view = (WebView) content.findViewById(R.id.web_view);
        WebSettings webSettings = web_view.getSettings();
        // JavaScript is needed for the javascript: URLs that ReloadClickListener and the client
        // use to rewrite the page body.
        webSettings.setJavaScriptEnabled(true);
        web_view.loadUrl("http://shop.example/mobile");
        // From here on, link taps and load errors go to SybetixWebViewClient, which routes special
        // URLs and shows reload_layout on error.
        web_view.setWebViewClient(new SybetixWebViewClient(this));
        return content;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SybetixScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SybetixScreen");
    }


}
