/*
 * Base for the app's plain activities. It logs each lifecycle callback with the concrete subclass
 * name, reports resume and pause to Umeng analytics, and sets up the shared image loader on
 * create. It also offers two UI helpers: a toast with a custom layout, and a blocking dialog. The
 * dialog's confirm button, through BaseActivityDialogListener, shows a toast, dismisses the dialog
 * and finishes the activity.
 */
package com.sybetix.appandroid.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends Activity{
    /**
     * Process-wide image loader singleton; subclasses can use it once this class's onCreate has
     * initialized it.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this, R.style.loadingdialog);
        dialog.setContentView(R.layout.view_networkerror);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // With cancel off, back presses and outside taps do nothing, so the confirm button is the
        // only way out, and it also closes the activity.
        dialog.setCancelable(false);
        TextView exit = (TextView) dialog.findViewById(R.id.confirm);
        exit.setOnClickListener(new BaseActivityDialogListener(this,dialog));
        dialog.show();
    }

    /**
     * Toast提示框
     *
     * @param message the message to show
     */
    public void showToast(String message) {
        View toastRoot = getLayoutInflater().inflate(R.layout.layout_toastprompt, null);
        // Built on the application context and given the inflated layout, because a Toast made
        // with the constructor has no view of its own to show.
        Toast toast = new Toast(getApplicationContext());
        toast.setView(toastRoot);
        TextView textMessage = (TextView) toastRoot.findViewById(R.id.message);
        textMessage.setText(message);
        toast.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.debug("BaseActivity", getClass().getSimpleName() + " onCreate() invoked!!");
        super.onCreate(savedInstanceState);
        // Requested after super.onCreate but still before any content is set, so subclasses must
        // call super.onCreate before their own setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题栏
        // Default configuration bound to this activity, applied on every create of every subclass.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    public void onDestroy() {
        LogUtil.debug("BaseActivity", getClass().getSimpleName() + " onDestroy() invoked!!");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        LogUtil.debug("BaseActivity", getClass().getSimpleName() + " onPause() invoked!!");
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onRestart() {
        LogUtil.debug("BaseActivity", getClass().getSimpleName() + " onRestart() invoked!!");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        LogUtil.debug("BaseActivity", getClass().getSimpleName() + " onResume() invoked!!");
        super.onResume();
        // Paired with the call in onPause so Umeng analytics can time each stretch the activity
        // spends in the foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        LogUtil.debug("BaseActivity", getClass().getSimpleName() + " onStart() invoked!!");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.debug("BaseActivity", getClass().getSimpleName() + " onStop() invoked!!");
        super.onStop();
    }
}
