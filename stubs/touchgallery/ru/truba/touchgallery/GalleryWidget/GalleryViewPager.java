/*
 * Small replacement of the touch gallery library's pager, which can't be had here: a plain
 * support-v4 ViewPager that the detail layout names.
 */
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Plain ViewPager, lacking the library's zoom-aware touch handling.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
