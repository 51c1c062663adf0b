/*
 * Adds nothing to RelativeLayout. Its two constructors let it be built in code or inflated from
 * XML.
 */
package com.sybetix.appandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout that the layouts use for tabs, overlays and buttons.
 */
public class FRelativeLayout extends RelativeLayout {

    public FRelativeLayout(Context context) {
        super(context);
    }

    /**
     * This is the form layout inflation calls.
     */
    public FRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
