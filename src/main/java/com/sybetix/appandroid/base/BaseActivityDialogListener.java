/*
 * Click handler for the confirm button of BaseActivity's exit dialog: it shows a toast, dismisses
 * the dialog and then finishes the owning activity.
 */
package com.sybetix.appandroid.base;

import android.app.Dialog;
import android.view.View;

class BaseActivityDialogListener implements View.OnClickListener {
    final BaseActivity activity;
    private final Dialog dialog;

    BaseActivityDialogListener(BaseActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showToast("confirm click");
        // Dismissed before finish so the dialog's window is not left on a closing activity.
        dialog.dismiss();
        activity.finish();
    }
}
