/*
 * Handles taps on the picture grid. It logs the tapped picture's title as a Umeng event, then
 * opens PictureDetailActivity with the activity's whole picture list and the tapped index.
 */
package com.sybetix.appandroid.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybetix.appandroid.ui.PictureDetailActivity;
import com.sybetix.appandroid.view.pinterest.PinterestAdapterView;
import com.sybetix.appandroid.view.pinterest.PinterestItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class PictureItemClickListener implements PinterestItemClickListener {
    final PictureListTask task;

    PictureItemClickListener(PictureListTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(PinterestAdapterView<?> parent, View view, int position, long id) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Adapter positions are one ahead of list indexes, so position 1 reads pictureDetails[0];
        // the title goes into the event map under a fixed key.
        map.put("名称", "" + task.activity.pictureDetails.get(position - 1).getTitle());
        MobclickAgent.onEvent(task.activity, "pic_detail", map);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Example: tapping position 3 passes currentPage 2, the third entry of the full list sent
        // alongside it.
        bundle.putInt("currentPage", position - 1);
        intent.putExtra("pictureDetail", task.activity.pictureDetails);
        intent.putExtras(bundle);
        intent.setClass(task.activity, PictureDetailActivity.class);
        task.activity.startActivity(intent); //开始真正的跳转
    }
}
