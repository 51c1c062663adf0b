/*
 * Feeds an expandable list of categories. Each group row shows a full-width banner image and the
 * category name. Each group has exactly one child, a grid of buttons for its subcategories. The
 * constructor derives the banner height once from the first drawable and the screen width, and
 * getGroupView applies it to every banner. The buttons in one child share a list with their
 * CategoryButtonClickListener, which uses a button's id as the index into the group's cateTree.
 */
package com.sybetix.appandroid.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.util.DensityUtil;
import com.sybetix.appandroid.util.LogUtil;
import com.sybetix.appandroid.ui.HomeActivity;
import com.sybetix.appandroid.vo.CategoryDetail;
import com.sybetix.appandroid.vo.CategoryPicture;

import java.util.ArrayList;
import java.util.List;

public class CategoryListAdapter extends BaseExpandableListAdapter {
    /**
     * Group data, package-visible so CategoryButtonClickListener can read names and cateTree
     * entries.
     */
    ArrayList<CategoryPicture> categories;
    private int[] groupImages;
    private int scaledHeight;
    private int screenWidth;
    private Typeface typeface;

    HomeActivity activity;

    public CategoryListAdapter(HomeActivity activity) {

        categories = new ArrayList<CategoryPicture>();
        this.activity = activity;

        // Indexed by group position in getGroupView; groups past the eighth show the default image.
        groupImages = new int[]{
                R.drawable.handlamp, R.drawable.bedlight,
                R.drawable.tube, R.drawable.downlight,
                R.drawable.ceiling, R.drawable.light_chain,
                R.drawable.wall_lamp,R.drawable.panel_lamp
        };
        typeface = Typeface.createFromAsset(activity.getAssets(),
                "Roboto-Light.ttf");
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        final Bitmap image = BitmapFactory.decodeResource(activity.getResources(), groupImages[0]);
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        screenWidth = dm.widthPixels;
        // Every banner uses the first image's aspect ratio scaled to the screen width: a 720x300
        // image on a 1080-pixel screen gives 300*1080/720 = 450 pixels. Multiplying before
        // dividing keeps integer precision.
        scaledHeight = imageHeight * screenWidth / imageWidth;
        LogUtil.debug("CategoryListAdapter", "imageWidth" + screenWidth);
        LogUtil.debug("CategoryListAdapter", "imageHeight" + scaledHeight);
    }


    /**
     * Appends the given categories, then drops the last element of the combined list, which is the
     * argument's last element when the argument is non-empty. If both lists are empty, remove(-1)
     * throws IndexOutOfBoundsException.
     */
    public void addCategories(ArrayList<CategoryPicture> categories) {

        this.categories.addAll(categories);
        this.categories.remove(this.categories.size()-1);
    }

    /**
     * Ignores childPosition and returns the whole subcategory list, since getChildrenCount reports
     * one child per group.
     */
    public Object getChild(int groupPosition, int childPosition) {

        return categories.get(groupPosition).getCateTree();
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 1;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ArrayList<CategoryDetail> categoryDetails = categories.get(groupPosition).getCateTree();

        // Each button is a third of the window width, so three fill a row.
        int wmWidth = activity.getWindowManager().getDefaultDisplay().getWidth();


        // Shared by every button of this child and by their listeners, so a click can reset its
        // siblings' color.
        final List buttons = new ArrayList();



        // A fresh view tree is inflated on every call; convertView is not reused.
        LinearLayout child = (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.category_child, null);
        child.setVisibility(View.VISIBLE);
        LinearLayout all_buttons = new LinearLayout(activity);
        all_buttons.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        lp.gravity = Gravity.CENTER_VERTICAL;
        all_buttons.setLayoutParams(lp);
        LinearLayout horLayout = new LinearLayout(activity);
        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        horLayout.setLayoutParams(lp0);
        horLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Replaces lp0 set just above, so every row, this first one included, uses lp.
        horLayout.setLayoutParams(lp);

        // Three buttons per row
        int j = 0;
        // j counts the buttons in the current row; the fourth button closes the row and starts a
        // new one with j=1. With 7 subcategories, buttons 0-2 fill row one, button 3 flushes it
        // and starts row two, and button 6 starts row three, giving rows of 3, 3 and 1.
        for(int i=0;i<categoryDetails.size();i++){
            Button yw_type = new Button(activity);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                    wmWidth/3,
                    DensityUtil.dpToPx(activity, 53.0F));

            yw_type.setLines(1);
            yw_type.setText(categoryDetails.get(i).getName());
            yw_type.setGravity(Gravity.CENTER);
            yw_type.measure(0, 0);
            yw_type.setTextSize(12);
            // The id is the subcategory index, read back by CategoryButtonClickListener to pick
            // the URL.
            yw_type.setId(i);
            yw_type.setClickable(true);
            yw_type.setTextColor(Color.parseColor("#000000"));
            yw_type.setLayoutParams(lp1);
            yw_type.setBackgroundResource(R.drawable.yw_category_button);
            yw_type.setOnClickListener(new CategoryButtonClickListener(this,
                                                    groupPosition, yw_type, buttons));
            buttons.add(yw_type);
            j++;
            yw_type.measure(0, 0);
            LogUtil.debug("CategoryListAdapter", "measuredWidth" + yw_type.getMeasuredWidth());

            if(j>3){
                all_buttons.addView(horLayout);
                horLayout = new LinearLayout(activity);
                horLayout.setOrientation(LinearLayout.HORIZONTAL);
                horLayout.setLayoutParams(lp);
                horLayout.addView(yw_type);
                j=1;
            }else{
                horLayout.addView(yw_type);
            }

        }
        // Adds the last, possibly partial row; with no subcategories this is an empty row.
        all_buttons.addView(horLayout);


        child.addView(all_buttons);
        return child;
    }


    /**
     * One child per group holds all of the group's buttons.
     */
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    public int getGroupCount() {
        return categories.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Reuses a recycled row through its CategoryGroupHolder tag. It then resets the banner size,
     * image and title on every call, because a recycled row may have shown another group.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        final CategoryGroupHolder holder;
        if(view == null) {
            holder = new CategoryGroupHolder(this);

            view = LayoutInflater.from(activity).inflate(
                    R.layout.category_group, null);

            holder.image = (ImageView) view.findViewById(R.id.category_image);
            holder.title = (TextView)view.findViewById(R.id.category_title);

            view.setTag(holder);

        } else {

            holder = (CategoryGroupHolder)view.getTag();

        }
        RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        llp.height = scaledHeight;
        llp.width = screenWidth;
        holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

        holder.image.setImageResource(groupPosition < groupImages.length ? groupImages[groupPosition] : R.drawable.default_img);
        holder.title.setTypeface(typeface);
        holder.title.setText(categories.get(groupPosition).getName());

        return view;

    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
