/*
 * Receives image-loader events for one list row and sizes that row's ImageView as each event
 * arrives. Every event first compares the URI with holder.thumb, the URL the row currently wants,
 * and returns if they differ, because the row may have been recycled for another picture while the
 * load ran. Start and cancel show default_img and failure shows loading_failed, each at a 480:800
 * placeholder ratio; success shows the bitmap at its own ratio. The width comes from getView,
 * which sets it before starting the load.
 */
package com.sybetix.appandroid.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.util.LogUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PictureImageLoadingCallback implements ImageLoadingListener {
    private final PictureListItemHolder holder;

    PictureImageLoadingCallback(PictureListItemHolder holder) {
        this.holder =holder;
    }

    public void onLoadingCancelled(String imageUri, View view) {
        if (!imageUri.equals(holder.thumb)) {
            return;
        }
        holder.image.setImageResource(R.drawable.default_img);
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // Height follows the width set in getView: a width of 504 gives 504*800/480 = 840.
        llp.height = llp.width * 800 / 480;
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if (!imageUri.equals(holder.thumb)) {
            return;
        }

        holder.image.setImageBitmap(bitmap);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        // Keep the bitmap's aspect ratio at the fixed width
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // A 504-wide view showing a 400x600 bitmap gets height 504*600/400 = 756.
        llp.height = llp.width * imageHeight / imageWidth;
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (!imageUri.equals(holder.thumb)) {
            return;
        }

        holder.image.setImageResource(R.drawable.loading_failed);
        LogUtil.debug("PictureListAdapter", imageUri);
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        llp.height = llp.width * 800 / 480;
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

    }

    public void onLoadingStarted(String imageUri, View view) {
        if (!imageUri.equals(holder.thumb)) {
            return;
        }

        holder.image.setImageResource(R.drawable.default_img);
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        llp.height = llp.width * 800 / 480;
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
    }

}
