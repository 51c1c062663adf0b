/*
 * Caches a group row's image and title views, stored as the row's tag so getGroupView can reuse
 * them.
 */
package com.sybetix.appandroid.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class CategoryGroupHolder {
    CategoryListAdapter owner;
    ImageView image;
    TextView title;

    public CategoryGroupHolder(CategoryListAdapter owner) {
        this.owner = owner;
    }
}
