/*
 * The owner ends each request with the matching stopRefresh or stopLoadMore call.
 */
package com.sybetix.appandroid.view;

/**
 * Told by DoubleRefreshableListView when its header asks for a refresh or its footer for more.
 */
public interface XListViewListener {
    void onRefresh();

    void onLoadMore();
}
