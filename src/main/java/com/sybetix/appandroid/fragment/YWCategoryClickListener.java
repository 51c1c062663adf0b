/*
 * Group-click handler for YWFragment's category list. It allows only one group open at a time and
 * tracks that group in fragment.expandedGroup. Each click is also reported to Umeng as a
 * yw_category event carrying the group index.
 */
package com.sybetix.appandroid.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.sybetix.appandroid.util.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

class YWCategoryClickListener implements ExpandableListView.OnGroupClickListener {
    final YWFragment fragment;
    YWCategoryClickListener(YWFragment fragment) {
        this.fragment = fragment;
    }
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        Map<String, String> params = new HashMap<>();
        params.put("category_id", String.valueOf(groupPosition));
        MobclickAgent.onEvent(fragment.activity, "yw_category", params);
        LogUtil.debug("YWFragment", "groupPosition" + groupPosition);
        LogUtil.debug("YWFragment", "id" + id);
        // A value of -1 means no group is open: expand the clicked group and select it so it
        // scrolls into place.
        if (fragment.expandedGroup == -1) {
            fragment.listView.expandGroup(groupPosition);
            fragment.listView.setSelectedGroup(groupPosition);
            fragment.expandedGroup = groupPosition;
        } else if (fragment.expandedGroup == groupPosition) {
            fragment.listView.collapseGroup(fragment.expandedGroup);
            fragment.expandedGroup = -1;
        } else {
            // Another group is open, so close it first. Example: group 2 is open and the user
            // clicks 5, so 2 collapses, 5 expands and expandedGroup becomes 5.
            fragment.listView.collapseGroup(fragment.expandedGroup);
            fragment.listView.expandGroup(groupPosition);
            fragment.expandedGroup = groupPosition;
        }
        // Consuming the click stops the list's own expand/collapse toggle from running on top of
        // this one.
        return true;
    }
}
