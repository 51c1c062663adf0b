package com.sybetix.appandroid.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybetix.appandroid.ui.PictureDetailActivity;
import com.sybetix.appandroid.view.pinterest.PinterestAdapterView;
import com.sybetix.appandroid.view.pinterest.PinterestItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Opens PictureDetailActivity for the tapped item and records a "pic_detail" analytics event with
 * its title.
 */
class PictureItemClickListener implements PinterestItemClickListener {
    final PictureListTask outer;

    PictureItemClickListener(PictureListTask outer) {
        this.outer = outer;
    }

    @Override
    public void onItemClick(PinterestAdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> map = new HashMap<String, String>();
        // position is one above the list index, so position 1 maps to pictureDetails item 0.
        map.put("名称", "" + outer.activity.pictureDetails.get(position - 1).getTitle());
        MobclickAgent.onEvent(outer.activity, "pic_detail", map);
        Intent intent2 = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("currentPage", position - 1);
        // The whole list is sent, with currentPage holding the tapped item's index.
        intent2.putExtra("pictureDetail", outer.activity.pictureDetails);
        intent2.putExtras(bundle);
        intent2.setClass(outer.activity, PictureDetailActivity.class);
        outer.activity.startActivity(intent2); //开始真正的跳转
    }
}
