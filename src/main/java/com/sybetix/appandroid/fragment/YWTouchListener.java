/*
 * Touch hook on the category list that drops focus from the search box, empties it and hides the
 * keyboard on every touch event, including moves.
 */
package com.sybetix.appandroid.fragment;

import android.view.MotionEvent;
import android.view.View;

class YWTouchListener implements View.OnTouchListener {
    final YWFragment fragment;
    YWTouchListener(YWFragment fragment) {
        this.fragment = fragment;
    }
    public boolean onTouch(View v, MotionEvent event) {
        fragment.searchInput.clearFocus();
        fragment.searchInput.setText("");
        fragment.hideKeyboard();

        // Returns false so the list still scrolls and handles clicks as usual.
        return false;
    }
}
