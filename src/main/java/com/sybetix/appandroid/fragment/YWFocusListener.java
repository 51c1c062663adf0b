/*
 * Swaps the search header between its idle look, with icon and hint shown, and its editing look,
 * with the clear button shown, as searchInput gains or loses focus.
 */
package com.sybetix.appandroid.fragment;

import android.view.View;

class YWFocusListener implements View.OnFocusChangeListener {
    final YWFragment fragment;
    YWFocusListener(YWFragment fragment) {
        this.fragment = fragment;
    }
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.searchIcon.setVisibility(View.GONE);
            fragment.searchHint.setVisibility(View.GONE);
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.searchIcon.setVisibility(View.VISIBLE);
            fragment.searchHint.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the header
            // does not shift.
            fragment.clearButton.setVisibility(View.INVISIBLE);
        }
    }
}
