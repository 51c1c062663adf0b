/*
 * Click handler for the search header's clear_button. It submits the current text of searchInput
 * to YWFragment.search, which rejects empty input.
 */
package com.sybetix.appandroid.fragment;

import android.view.View;

class YWSearchClickListener implements View.OnClickListener {
    final YWFragment fragment;
    YWSearchClickListener(YWFragment fragment) {
        this.fragment = fragment;
    }
    public void onClick(View view) {
        fragment.search(fragment.searchInput.getText().toString());
    }
}
