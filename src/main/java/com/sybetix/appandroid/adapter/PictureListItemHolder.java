/*
 * Caches one picture row's views plus thumb, the URL the row currently wants, which
 * PictureImageLoadingCallback checks to ignore stale loads.
 */
package com.sybetix.appandroid.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PictureListItemHolder {
    PictureListAdapter owner;
    ImageView image;
    TextView title;
    Button button;
    String thumb;

    public PictureListItemHolder(PictureListAdapter owner) {
        this.owner = owner;
    }
}
