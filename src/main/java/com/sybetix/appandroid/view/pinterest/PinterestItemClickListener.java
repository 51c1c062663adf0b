/*
 * DoubleRefreshableListView adapts a platform item listener to this one and passes itself as the
 * parent.
 */
package com.sybetix.appandroid.view.pinterest;

import android.view.View;

/**
 * Item click on a PinterestAdapterView; position counts the header row.
 */
public interface PinterestItemClickListener {
    void onItemClick(PinterestAdapterView<?> parent, View view, int position, long id);
}
