/*
 * Adds nothing to ListView. No member uses the type parameter, and the constructor is the
 * inflation form that takes XML attributes.
 */
package com.sybetix.appandroid.view.pinterest;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list that DoubleRefreshableListView builds on, laid out in one column.
 */
public class PinterestAdapterView<T extends ListAdapter> extends ListView {

    public PinterestAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
