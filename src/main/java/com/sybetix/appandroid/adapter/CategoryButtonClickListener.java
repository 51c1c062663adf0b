/*
 * Handles a tap on one subcategory button built by CategoryListAdapter.getChildView. It reports an
 * analytics event, recolors that group's buttons so only the tapped one is highlighted, and opens
 * PictureListActivity with the tapped entry's URL. The button list is shared by every listener in
 * the same child view, so each tap resets its siblings.
 */
package com.sybetix.appandroid.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sybetix.appandroid.ui.PictureListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class CategoryButtonClickListener implements View.OnClickListener {

    private final int groupPosition;
    private final Button button;
    private final List buttons;
    CategoryListAdapter owner;

    CategoryButtonClickListener(CategoryListAdapter owner, int groupPosition, Button button, List buttons) {
        this.owner = owner;
        this.groupPosition = groupPosition;
        this.button = button;
        this.buttons = buttons;
    }

    public void onClick(View view) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("category_group", owner.categories.get(groupPosition).getName());
        map.put("category_child", (String) button.getText());
        MobclickAgent.onEvent(owner.activity, "yw_category_detail",map);


        // Reset every sibling first so the highlight moves to the tapped button instead of piling
        // up.
        for (Iterator it = buttons.iterator(); it.hasNext();) {
            Button b = (Button) it.next();
            b.setTextColor(Color.parseColor("#000000"));
        }

        button.setTextColor(Color.parseColor("#960304"));

        Intent intent = new Intent();
        intent.setClass(owner.activity, PictureListActivity.class);
        Bundle bundle = new Bundle();
        // view.getId() is the index i given by setId in getChildView, so it selects the matching
        // CategoryDetail in this group's cateTree.
        bundle.putString("url",owner.categories.get(groupPosition).getCateTree().get(view.getId()).getUrl());
        intent.putExtras(bundle);
        owner.activity.startActivity(intent);
    }
}
