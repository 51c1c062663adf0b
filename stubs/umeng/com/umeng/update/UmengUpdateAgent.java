/*
 * Stand-in for the Umeng update SDK, which is not rebuilt here: it only logs that an update check
 * was asked for.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

    /**
     * Only logs, with no check, download or dialog.
     */
    public static void update(Context context) {
        Log.i("UmengUpdateAgent", "update check asked by " + context.getClass().getSimpleName());
    }
}
