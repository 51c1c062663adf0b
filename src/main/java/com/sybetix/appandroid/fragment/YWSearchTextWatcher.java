/*
 * Turns a line break typed into the search box into a call to YWFragment.search with the text
 * before it. The other two TextWatcher callbacks do nothing.
 */
package com.sybetix.appandroid.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class YWSearchTextWatcher implements TextWatcher {
    final YWFragment fragment;
    YWSearchTextWatcher(YWFragment fragment) {
        this.fragment = fragment;
    }
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    /**
     * Enter in the box runs the search: the line break is taken out and the rest is searched.
     */
    public void afterTextChanged(Editable s) {
        if (s.toString().endsWith("\n")) {
            // The delete edits the same Editable, so afterTextChanged runs again; the text then no
            // longer ends in a line break, and the search runs only once.
            s.delete(s.length() - 1, s.length());
            fragment.search(s.toString());
        }
    }
}
