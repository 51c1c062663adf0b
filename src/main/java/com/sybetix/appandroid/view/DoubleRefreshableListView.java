/*
 * onTouchEvent turns finger movement into header height or into footer pull distance. On release
 * it either fires XListViewListener.onRefresh or onLoadMore, or snaps back. The refreshing and
 * loading flags block repeat requests until the owner calls stopRefresh or stopLoadMore. A footer
 * tap goes through the same startLoadMore as a pull. Both pulls use threshold as the point past
 * which a release triggers.
 */
package com.sybetix.appandroid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.util.DensityUtil;
import com.sybetix.appandroid.view.pinterest.PinterestAdapterView;
import com.sybetix.appandroid.view.pinterest.PinterestItemClickListener;

/**
 * One-column list with a header row (position 0) that a pull down past the threshold turns into a
 * refresh, and a footer row that loads more when tapped or pulled up at the end of the list.
 */
public class DoubleRefreshableListView extends PinterestAdapterView<ListAdapter> implements
        View.OnClickListener {

    /**
     * 60 dp in pixels, for example 90 px at density 1.5.
     */
    private final int threshold;
    /**
     * Holds the hint and time texts. Its layout height, changed only through setHeaderHeight, is
     * what reveals the header; it starts at 0.
     */
    private final LinearLayout headerContent;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footer;
    /**
     * May stay null; requests then change only the flags and hint texts.
     */
    private XListViewListener listener;
    /**
     * Starts false, so pulling down does nothing until the owner enables it.
     */
    private boolean pullRefreshEnable;
    /**
     * Starts false, so tapping or pulling the footer does nothing until it is enabled, even though
     * the footer row is shown.
     */
    private boolean pullLoadEnable;
    /**
     * Set when a request fires and cleared only by stopRefresh or stopLoadMore.
     */
    private boolean refreshing;
    private boolean loading;
    /**
     * Raw Y of the previous event, so each MOVE uses only the step since the last event.
     */
    private float lastY;
    /**
     * Mirrors headerContent's layout height and is never negative.
     */
    private int headerHeight;
    /**
     * Upward pull gathered at the list's end, in pixels; reset to 0 on every release.
     */
    private int footerPull;

    public DoubleRefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = DensityUtil.dip2px(context, 60);

        headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerTime = new TextView(context);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        LinearLayout header = new LinearLayout(context);
        // Height 0 keeps the header content hidden until a pull.
        header.addView(headerContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Added as a non-selectable first row, so item positions passed to click listeners count
        // it: the first adapter item is position 1.
        addHeaderView(header, null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setMinHeight(DensityUtil.dip2px(context, 48));
        footer.setText(R.string.xlistview_footer_hint_normal);
        footer.setOnClickListener(this);
        // The footer is the last row, after the adapter's items, and it is not selectable as an
        // item.
        addFooterView(footer, null, false);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(XListViewListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the platform listener and passes this view as the parent. The position is the raw list
     * position, header included.
     */
    public void setOnItemClickListener(final PinterestItemClickListener itemListener) {
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemListener.onItemClick(DoubleRefreshableListView.this, view, position, id);
            }
        });
    }

    public void stopRefresh() {
        refreshing = false;
        // Collapses the header from the threshold height it was held at during the refresh.
        setHeaderHeight(0);
        headerHint.setText(R.string.xlistview_header_hint_normal);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText(R.string.xlistview_footer_hint_normal);
    }

    public void setRefreshTime(String time) {
        headerTime.setText(getContext().getString(R.string.xlistview_header_last_time) + time);
    }

    /**
     * The footer row was tapped.
     */
    @Override
    public void onClick(View v) {
        startLoadMore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // Positive dy means the finger moved down.
            float dy = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // Applies only while the first row is on screen. Once the header is open, upward moves
            // shrink it instead of scrolling the list.
            if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                    && (headerHeight > 0 || dy > 0)) {
                // Half the finger's travel, so the header resists the pull.
                setHeaderHeight(headerHeight + (int) (dy / 2));
                // With a 90 px threshold, a 200 px downward move adds 100 px, which is past 90, so
                // the ready hint shows.
                headerHint.setText(headerHeight > threshold ? R.string.xlistview_header_hint_ready
                        : R.string.xlistview_header_hint_normal);
                // Consuming the move keeps the list from also scrolling while the header is
                // pulled.
                return true;
            }
            // Applies only while the footer, the last row, is visible. Negative dy is an upward
            // move.
            if (pullLoadEnable && !loading && getLastVisiblePosition() == getCount() - 1
                    && (footerPull > 0 || dy < 0)) {
                // Upward moves have negative dy, so subtracting half of it adds: a dy of -200 adds
                // 100. Math.max keeps later downward moves from going below 0. Unlike the header
                // branch, this does not return, so the list still scrolls.
                footerPull = Math.max(0, footerPull - (int) (dy / 2));
                footer.setText(footerPull > threshold ? R.string.xlistview_footer_hint_ready
                        : R.string.xlistview_footer_hint_normal);
            }
            break;
        // Any action other than DOWN or MOVE, such as UP or CANCEL, ends the gesture.
        default:
            if (!refreshing && headerHeight > 0) {
                if (headerHeight > threshold) {
                    refreshing = true;
                    // Holds the header open at threshold height while the refresh runs.
                    setHeaderHeight(threshold);
                    headerHint.setText(R.string.xlistview_header_hint_loading);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    // A short pull snaps shut without a request.
                    setHeaderHeight(0);
                }
            }
            if (footerPull > threshold) {
                // startLoadMore checks pullLoadEnable and loading itself.
                startLoadMore();
            }
            // Cleared on every release, whether or not a load fired.
            footerPull = 0;
            break;
        }
        // super gets every event except moves the header pull consumed, so taps, item clicks and
        // scrolling keep working.
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Guards both the tap and the pull path, so at most one load runs and none runs while
        // loading is disabled.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footer.setText(R.string.xlistview_footer_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void setHeaderHeight(int height) {
        // Clamps at 0, so upward moves cannot give the header a negative layout height.
        headerHeight = Math.max(0, height);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
        lp.height = headerHeight;
        headerContent.setLayoutParams(lp);
    }
}
