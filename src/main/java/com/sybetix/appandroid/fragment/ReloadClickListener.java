/*
 * Click handler for SybetixFragment's reload overlay. It replaces the page body with a waiting
 * message, reloads homeUrl and hides reload_layout, which SybetixWebViewClient shows again on the
 * next load error.
 */
package com.sybetix.appandroid.fragment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final SybetixFragment fragment;
    ReloadClickListener(SybetixFragment fragment) {
        this.fragment = fragment;
    }
    public void onClick(View v) {
        String contentJs = "javascript:document.body.innerHTML=\"" + "-。- 小助手正在玩命加载，请稍等哟！" + "\"";
        fragment.web_view.loadUrl(contentJs);
        fragment.web_view.loadUrl(fragment.homeUrl);
        fragment.reload_layout.setVisibility(View.GONE);
    }
}
