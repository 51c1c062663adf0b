/*
 * Backs a list of pictures whose rows each show a title and a thumbnail loaded asynchronously
 * through Universal Image Loader. getView reuses rows through a PictureListItemHolder tag and
 * fixes the image width to half the screen minus a margin. It records the thumbnail URL in the
 * holder and starts a load whose PictureImageLoadingCallback sets the height once the bitmap or a
 * placeholder arrives. The data is kept in a LinkedList that addPictures appends to and
 * replacePictures overwrites.
 */
package com.sybetix.appandroid.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.util.DensityUtil;
import com.sybetix.appandroid.util.LogUtil;
import com.sybetix.appandroid.vo.PictureDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

public class PictureListAdapter extends BaseAdapter {

    private LinkedList<PictureDetail> pictures;
    private Activity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private Typeface typeface;

    public PictureListAdapter(Activity activity, ImageLoader imageLoader) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(activity);
        pictures = new LinkedList<PictureDetail>();

        // Enable memory and disk cache
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Neither this method nor replacePictures calls notifyDataSetChanged, so the list view only
     * sees the change once that is called.
     */
    public void addPictures(List<PictureDetail> pictures) {
        this.pictures.addAll(pictures);
    }

    public void replacePictures(List<PictureDetail> pictures) {
        this.pictures.clear();
        this.pictures.addAll(pictures);
    }

    public int getCount() {
        return pictures.size();
    }

    public Object getItem(int position) {
        // LinkedList.get walks from the nearer end, so each lookup is linear in the list length.
        return pictures.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, final ViewGroup parent) {

        final PictureListItemHolder holder;
        if(view == null) {

            holder = new PictureListItemHolder(this);
            view = inflater.inflate(R.layout.picturelist_item, null);
            holder.image = (ImageView)view.findViewById(R.id.picture_item_image);
            holder.title = (TextView)view.findViewById(R.id.picture_item_title);
            holder.title.setTypeface(typeface);
            holder.button = (Button)view.findViewById(R.id.picture_item_button);
            holder.button.setTypeface(typeface);
            view.setTag(holder);
        }  else {

            holder = (PictureListItemHolder)view.getTag();
        }

        holder.title.setText(pictures.get(position).getTitle());
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int deviceWidth = dm.widthPixels;
        // Two columns share the width left after a 24dp margin: on a 1080-pixel screen at density
        // 3, (1080 - 72) / 2 = 504 pixels.
        int imageWidth = (deviceWidth - DensityUtil.dpToPx(activity, 24.0F)) / 2;
        LogUtil.debug("PictureListAdapter", "imageWidth" + imageWidth);

        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        // Only the width is set here; the callback derives the height from it.
        llp.width = imageWidth;
        // The callback drops the result of a load that this reused row no longer shows.
        holder.thumb = "http://" + pictures.get(position).getThumb();
        // Each call starts a new load with a new callback, so a fast scroll can leave several
        // loads pending for one holder; only the load whose URI matches thumb changes the view.
        ImageLoader.getInstance().loadImage(holder.thumb, displayOptions,
                new PictureImageLoadingCallback(holder));

        return view;
    }


}
