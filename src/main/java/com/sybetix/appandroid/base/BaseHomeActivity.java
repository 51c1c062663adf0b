/*
 * Fragment-capable counterpart of BaseActivity. It logs each lifecycle callback under the subclass
 * name, hides the title bar, and provides the same custom toast and the same non-cancelable dialog
 * whose confirm button finishes the activity. Unlike BaseActivity, it neither initializes the
 * image loader nor reports resume and pause to analytics, so screens built on it must do either
 * themselves if needed.
 */
package com.sybetix.appandroid.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.util.LogUtil;

public class BaseHomeActivity extends FragmentActivity{
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.loadingdialog);
        dialog.setContentView(R.layout.view_networkerror);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // Only the confirm button, handled by BaseHomeActivityDialogListener, can close this
        // dialog, and closing it also finishes this activity.
        dialog.setCancelable(false);
        TextView exit = (TextView) dialog.findViewById(R.id.confirm);
        exit.setOnClickListener(new BaseHomeActivityDialogListener(this,dialog));
        dialog.show();
    }
    
    /**
     * Toast提示框
     *
     * @param message the message to show
     */
    public void showToast(String message) {
        // Inflated with no parent, so the view is attached nowhere and the toast becomes its only
        // holder.
        View toastRoot = getLayoutInflater().inflate(R.layout.layout_toastprompt, null);
        Toast toast = new Toast(getApplicationContext());
        toast.setView(toastRoot);
        TextView textMessage = (TextView) toastRoot.findViewById(R.id.message);
        textMessage.setText(message);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug("BaseHomeActivity", getClass().getSimpleName() + " onCreate() invoked!!");
        super.onCreate(savedInstanceState);
        // Must come before setContentView, so subclasses set their layout only after calling
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("BaseHomeActivity", getClass().getSimpleName() + " onDestroy() invoked!!");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtil.debug("BaseHomeActivity", getClass().getSimpleName() + " onPause() invoked!!");
        super.onPause();
    }

    @Override
    protected void onRestart() {
        LogUtil.debug("BaseHomeActivity", getClass().getSimpleName() + " onRestart() invoked!!");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        LogUtil.debug("BaseHomeActivity", getClass().getSimpleName() + " onResume() invoked!!");
        super.onResume();
    }

    @Override
    protected void onStart() {
        LogUtil.debug("BaseHomeActivity", getClass().getSimpleName() + " onStart() invoked!!");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.debug("BaseHomeActivity", getClass().getSimpleName() + " onStop() invoked!!");
        super.onStop();
    }
}
