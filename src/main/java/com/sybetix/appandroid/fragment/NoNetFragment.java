/*
 * Fragment shown when there is no network. It inflates a layout whose rl_click area gets a
 * NoNetClickListener, which reads this fragment's activity field and calls showToast back on it.
 * The host must be a HomeActivity, because the constructor casts to one. onResume and onPause
 * bracket the screen as the Umeng page "NoNetScreen".
 */
package com.sybetix.appandroid.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.ui.HomeActivity;
import com.sybetix.appandroid.view.FRelativeLayout;
import com.umeng.analytics.MobclickAgent;

/**
 * 无网络的Fragment
 *
 */
@SuppressLint("ValidFragment")
public class NoNetFragment extends Fragment {

    HomeActivity activity;

    /**
     * Throws ClassCastException if the given activity is not a HomeActivity.
     */
    public NoNetFragment(Activity activity) {
        this.activity = (HomeActivity) activity;
    }

    /**
     * Builds a new custom-layout toast on each call. The message goes into tv_toast_descrip, and
     * the toast keeps Toast's default duration.
     */
    public void showToast(String msg) {
        LayoutInflater layout = LayoutInflater.from(activity);
        View textEntry = layout.inflate(R.layout.custom_toast, null);
        Toast toast = new Toast(activity);
        toast.setView(textEntry);
        TextView tv = (TextView) textEntry.findViewById(R.id.tv_toast_descrip);
        tv.setText(msg);
        toast.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so layout params on the root of
        // fragment_nonet are not resolved against the container.
        View content = inflater.inflate(R.layout.fragment_nonet, null);
        ((FRelativeLayout) content.findViewById(R.id.rl_click)).setOnClickListener(new NoNetClickListener(this));
        return content;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NoNetScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("NoNetScreen");
    }

}
