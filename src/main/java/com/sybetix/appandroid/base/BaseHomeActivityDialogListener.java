/*
 * Click handler for BaseHomeActivity's exit dialog confirm button: it shows a toast, dismisses the
 * dialog and finishes the home activity.
 */
package com.sybetix.appandroid.base;

import android.app.Dialog;
import android.view.View;

class BaseHomeActivityDialogListener implements View.OnClickListener {
    final BaseHomeActivity activity;
    private final Dialog dialog;

    BaseHomeActivityDialogListener(BaseHomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.showToast("confirm click");
        dialog.dismiss();
        // Runs last, after the dialog is gone, so no dialog window outlives the activity.
        activity.finish();
    }
}
