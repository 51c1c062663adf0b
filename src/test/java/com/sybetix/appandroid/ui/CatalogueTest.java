/*
 * Checks the catalogue tab, search, picture list, picture detail and network-error handling
 * against one catalogue server per class, started through AppHost.useCatalogue. Failures come from
 * pointing the proxy port at a closed port or from removing the active network; tests that change
 * the port restore it in finally. Tests pump the main looper with waitFor and read toasts with
 * lastToast. The frame delay is set before each test, so the catalogue's endless ring animation
 * cannot keep idle looping.
 */
package com.sybetix.appandroid.ui;

import static com.sybetix.appandroid.AppHost.lastToast;
import static com.sybetix.appandroid.AppHost.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.sun.net.httpserver.HttpServer;
import com.sybetix.appandroid.AppHost;
import com.sybetix.appandroid.R;
import com.sybetix.appandroid.fragment.YWFragment;
import com.sybetix.appandroid.view.DoubleRefreshableListView;
import com.sybetix.appandroid.view.XListViewListener;
import com.sybetix.appandroid.vo.CategoryPicture;
import com.sybetix.appandroid.vo.PictureDetail;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/** Catalogue, search, picture list, picture detail, network-error dialog. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * Host and path with no scheme, the form PictureListActivity takes in its url extra.
     */
    private static final String CATEGORY_1 = "app.catalog.example/index.php?c=category&id=1";
    /**
     * One server for all tests, started before the first and stopped after the last.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startCatalogue() throws Exception {
        server = AppHost.useCatalogue();
    }

    @AfterClass
    public static void stopCatalogue() {
        server.stop(0);
    }

    @Before
    public void pauseFrames() {
        // Frames run only as the clock moves, so the catalogue's endless progress ring can't keep
        // the looper busy.
        ShadowChoreographer.setPostFrameCallbackDelay(16);
    }

    private static void setOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity check sees the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static HomeActivity catalogueTab() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_tab_yw_relativeLayout).performClick();
        // 50 ms of looper time lets the tab switch and its posted work run, while the frame delay
        // keeps frames from piling up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return home;
    }

    private static ExpandableListView categories(HomeActivity home) throws Exception {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.lv_category);
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    private static void clickGroup(ExpandableListView list, int group) {
        // ExpandableListView works in flat positions, which shift as groups open. Packing the
        // group index and converting it gives the row the group header occupies now.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // Clicking a group row toggles it as a tap would, and runs any group click listener.
        list.performItemClick(null, flat, group);
    }

    private static PictureListActivity pictureList(String url) {
        Intent intent = new Intent().putExtra("url", url);
        // Only the url extra is set, and setup brings the activity to resumed with this intent.
        return Robolectric.buildActivity(PictureListActivity.class, intent).setup().get();
    }

    private static View footer(DoubleRefreshableListView list) {
        ListAdapter rows = list.getAdapter();
        // HeaderViewListAdapter returns the footer view itself, so a click on it reaches the
        // list's OnClickListener.
        return rows.getView(rows.getCount() - 1, null, list);
    }

    /**
     * Sends DOWN, two MOVEs of half the distance each, then UP. From 100 to 500, each move is 200,
     * giving 100 and then 200 px of header, past the threshold, so the release refreshes. From 100
     * to 150, each move is 25, giving 12 + 12 = 24 px, below it.
     */
    private static void pull(DoubleRefreshableListView list, float fromY, float toY) {
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10, toY, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void categoriesLoadWhileTheRingTurnsAndOneGroupOpensAtATime() throws Exception {
        HomeActivity home = catalogueTab();
        YWFragment fragment = (YWFragment) home.getSupportFragmentManager().findFragmentById(R.id.content);
        // The ring animator is already running while the categories load.
        assertTrue(fragment.animator.isRunning());

        ExpandableListView list = categories(home);
        assertEquals("the last category is dropped", 8, list.getExpandableListAdapter().getGroupCount());
        // The content layout stays GONE here.
        assertEquals(View.GONE, home.findViewById(R.id.content_layout).getVisibility());

        clickGroup(list, 0);
        assertTrue(list.isGroupExpanded(0));
        // Opening group 2 closes group 0; tapping an open group then closes it.
        clickGroup(list, 2);
        assertFalse(list.isGroupExpanded(0));
        assertTrue(list.isGroupExpanded(2));
        clickGroup(list, 2);
        assertFalse(list.isGroupExpanded(2));

        // getChildView builds group 7's button rows directly; the group need not be open.
        LinearLayout child = (LinearLayout) list.getExpandableListAdapter().getChildView(7, 0, true, null, list);
        LinearLayout rows = (LinearLayout) child.getChildAt(0);
        assertEquals("four buttons make rows of three and one", 2, rows.getChildCount());
        assertEquals(3, ((LinearLayout) rows.getChildAt(0)).getChildCount());
        // The fourth button is the first in the second row.
        Button fourth = (Button) ((LinearLayout) rows.getChildAt(1)).getChildAt(0);
        assertEquals("吸顶面板灯", fourth.getText().toString());
        fourth.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PictureListActivity.class.getName(), open.getComponent().getClassName());
        // The url extra is the subcategory's host and path, with no scheme.
        assertEquals("app.catalog.example/index.php?c=category&id=27", open.getStringExtra("url"));

        CategoryPicture ninth = new CategoryPicture();
        ninth.setName("灯带");
        ninth.setCateTree(new ArrayList<>());
        // Adds two groups, the second with a null name and tree, so group index 8 exists past the
        // first eight.
        fragment.adapter.addCategories(new ArrayList<>(Arrays.asList(ninth, new CategoryPicture())));
        View group = fragment.adapter.getGroupView(8, false, null, list);
        assertEquals("a group past the eight banners shows too", "灯带",
                ((TextView) group.findViewById(R.id.category_title)).getText().toString());
    }

    /** Points the proxy at a closed port, so every request fails; returns the port to restore. */
    private static String refuseConnections() throws Exception {
        // Kept so finally can restore the catalogue server's port.
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port. Closing the socket right away leaves nothing listening
        // there, so connections are refused.
        try (ServerSocket free = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
        }
        return port;
    }

    @Test
    public void failedCategoryLoadShowsTheNetworkErrorDialog() throws Exception {
        String port = refuseConnections();
        try {
            HomeActivity home = catalogueTab();
            // The failure comes from the background load, so the test waits for the dialog rather
            // than checking at once.
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Not cancelable: only the confirm button dismisses it, and that also finishes the
            // activity.
            assertFalse(shadowOf(dialog).isCancelable());
            dialog.findViewById(R.id.confirm).performClick();
            assertFalse(dialog.isShowing());
            assertTrue(home.isFinishing());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    public void searchRunsFromTheButtonAndFromEnter() throws Exception {
        HomeActivity home = catalogueTab();
        ExpandableListView list = categories(home);
        EditText input = (EditText) home.findViewById(R.id.search_input);
        View button = home.findViewById(R.id.clear_button);

        // Focus alone changes these views, before any text is typed.
        input.requestFocus();
        assertEquals(View.GONE, home.findViewById(R.id.search_icon).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.search_hint).getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());

        // An empty box gives a toast and starts no search.
        button.performClick();
        assertEquals("输入内容为空", lastToast());
        // setText fires YWSearchTextWatcher. The lone line break is removed, and the empty search
        // that follows starts nothing.
        input.setText("\n");
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("", input.getText().toString());

        input.setText("Tube");
        button.performClick();
        assertEquals("app.catalog.example/index.php?c=search&keywords=Tube",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // & becomes %26, # becomes %23, a space becomes %20, and non-ASCII characters become their
        // UTF-8 bytes in %XX form.
        input.setText("A&B #1 头灯");
        button.performClick();
        assertEquals("the word is URL-encoded", "app.catalog.example/index.php?c=search&keywords=A%26B%20%231%20%E5%A4%B4%E7%81%AF",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        // A trailing line break runs the search through the watcher and leaves only the word in
        // the box.
        input.setText("LED\n");
        assertEquals("LED", input.getText().toString());
        assertEquals("app.catalog.example/index.php?c=search&keywords=LED",
                shadowOf(home).getNextStartedActivity().getStringExtra("url"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));   // the list is drawn before the touch
        // A touch on the list, outside the box, clears the text and takes the focus away.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        assertEquals("", input.getText().toString());
        assertFalse(input.hasFocus());
        assertEquals(View.VISIBLE, home.findViewById(R.id.search_icon).getVisibility());
        // The button becomes INVISIBLE here, not GONE.
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void pictureListPagesRefreshesAndOpensTheTappedPicture() throws Exception {
        PictureListActivity activity = pictureList(CATEGORY_1);
        DoubleRefreshableListView list = activity.listView;
        // The first page has six rows.
        waitFor(() -> activity.listAdapter.getCount() == 6);
        assertEquals("第1页", lastToast());

        waitFor(() -> {   // a thumbnail loaded, its row sized to the picture
            for (int i = 0; i < list.getChildCount(); i++) {
                ImageView thumb = (ImageView) list.getChildAt(i).findViewById(R.id.picture_item_image);
                // The row height equals width × 160 / 120, so a 120 px wide thumbnail row is 160
                // px tall.
                if (thumb != null && thumb.getLayoutParams().height == thumb.getLayoutParams().width * 160 / 120) {
                    return true;
                }
            }
            return false;
        });

        // Asks for page 2, which adds two rows, from 6 to 8.
        footer(list).performClick();
        waitFor(() -> activity.listAdapter.getCount() == 8);
        assertEquals("加载至第2页", lastToast());

        ImageLoader loader = ImageLoader.getInstance();   // a reused row keeps its new item's thumbnail
        // Clearing the memory cache makes item 0's image load afresh, so it finishes after item
        // 1's cached one.
        loader.clearMemoryCache();
        String first = "http://" + activity.pictureDetails.get(0).getThumb();
        // Loaded synchronously into the cache, so binding item 1 shows this bitmap at once.
        Bitmap second = loader.loadImageSync("http://" + activity.pictureDetails.get(1).getThumb(),
                new DisplayImageOptions.Builder().cacheInMemory(true).build());
        // Binds the row to item 0 and then reuses it for item 1, as ListView recycling would,
        // while item 0's load is still in flight.
        View row = activity.listAdapter.getView(0, null, list);
        activity.listAdapter.getView(1, row, list);
        // Waits until item 0's image reaches the cache, meaning its load has finished.
        waitFor(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(first, loader.getMemoryCache()).isEmpty());
        // Gives the late display task time to be posted before idle runs it.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView image = (ImageView) row.findViewById(R.id.picture_item_image);
        // assertSame proves the row still shows item 1's bitmap, not the late one for item 0.
        assertSame(second, ((BitmapDrawable) image.getDrawable()).getBitmap());

        // Page 3 has no rows: a toast shows and the count stays 8.
        footer(list).performClick();
        waitFor(() -> lastToast().equals("已到尾页"));
        assertEquals(8, activity.pictureDetails.size());

        // A long pull refreshes, so page 1 is loaded again and the 8 rows become 6.
        pull(list, 100, 500);
        waitFor(() -> activity.listAdapter.getCount() == 6);
        assertEquals("第1页", lastToast());
        footer(list).performClick();
        waitFor(() -> lastToast().equals("加载至第2页"));

        list.performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The list position counts the header, so the picture index sent is one less: 1.
        assertEquals("the header row is not counted", 1, detail.getIntExtra("currentPage", -1));
        // The detail screen gets every loaded picture, not only the tapped one.
        assertEquals(8, ((ArrayList<?>) detail.getSerializableExtra("pictureDetail")).size());

        activity.findViewById(R.id.pic_back_relativeLayout).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshAndLoadMoreKeepToTheirRules() throws Exception {
        // calls[0] counts refreshes and calls[1] counts loads. An array lets the anonymous
        // listener change them.
        int[] calls = new int[2];
        XListViewListener counter = new XListViewListener() {
            public void onRefresh() {
                calls[0]++;
            }

            public void onLoadMore() {
                calls[1]++;
            }
        };
        PictureListActivity top = pictureList(CATEGORY_1);
        DoubleRefreshableListView list = top.listView;
        waitFor(() -> top.listAdapter.getCount() == 6);
        // Replaces the activity's own listener, so requests only bump the counters and fetch
        // nothing.
        list.setXListViewListener(counter);
        pull(list, 100, 150);
        assertEquals("a short pull does not refresh", 0, calls[0]);
        pull(list, 100, 500);
        // The second long pull finds refreshing set and changes nothing.
        pull(list, 100, 500);
        assertEquals("no second refresh while one runs", 1, calls[0]);
        list.stopRefresh();
        list.setPullRefreshEnable(false);
        pull(list, 100, 500);
        assertEquals(1, calls[0]);

        // A fresh list, so the pull-up checks start with no refresh or load state.
        PictureListActivity bottom = pictureList(CATEGORY_1);
        list = bottom.listView;
        waitFor(() -> bottom.listAdapter.getCount() == 6);
        list.setXListViewListener(counter);
        // Scrolls near the end so the footer is the last visible row, which the footer pull needs.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // From 400 to 350, each move is -25, so footerPull is 12 + 12 = 24, below the threshold.
        pull(list, 400, 350);
        assertEquals("a short pull up does not load", 0, calls[1]);
        // From 400 to 50, each move is -175, so footerPull is 87 + 87 = 174, past the threshold,
        // and the release loads.
        pull(list, 400, 50);
        assertEquals(1, calls[1]);
        // The tap goes through the same loading check as the pull.
        footer(list).performClick();
        assertEquals("no second load while one runs", 1, calls[1]);
        list.stopLoadMore();
        list.setPullLoadEnable(false);
        footer(list).performClick();
        assertEquals(1, calls[1]);
    }

    @Test
    public void pictureListSearchesAndTellsNoMatchesAndNetworkErrors() throws Exception {
        // The keywords are already URL-encoded, as the search builds them.
        PictureListActivity word = pictureList("app.catalog.example/index.php?c=search&keywords=Headlamp%20%E5%A4%B4%E7%81%AF");
        waitFor(() -> word.listAdapter.getCount() == 2);
        assertEquals("LED Headlamp 头灯 1", word.pictureDetails.get(0).getTitle());

        PictureListActivity search = pictureList("app.catalog.example/index.php?c=search&keywords=nomatch");
        // No matches: a toast shows and there are no rows.
        waitFor(() -> "抱歉！没有此类图片！".equals(lastToast()));
        assertEquals(0, search.listAdapter.getCount());

        String port = refuseConnections();
        try {
            pictureList(CATEGORY_1);
            // A refused connection on the first load shows this toast, which ends in a full-width
            // exclamation mark.
            waitFor(() -> "网络错误！".equals(lastToast()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }

        PictureListActivity activity = pictureList(CATEGORY_1);
        waitFor(() -> activity.listAdapter.getCount() == 6);
        setOffline();
        footer(activity.listView).performClick();
        // The load-more failure toast ends in an ASCII exclamation mark, so its string differs
        // from the first-load one.
        waitFor(() -> "网络错误!".equals(lastToast()));
        // The rows already loaded stay.
        assertEquals(6, activity.listAdapter.getCount());
    }

    @Test
    public void offlineListShowsTheNetworkErrorDialogWhichFinishesIt() throws Exception {
        setOffline();
        // Offline before create, so the dialog is already showing when setup returns.
        PictureListActivity activity = pictureList(CATEGORY_1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        waitFor(() -> "网络错误！".equals(lastToast()));
        dialog.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailStepsThroughThePicturesAndCloses() throws Exception {
        // Three pictures with schemeless hosts, in the same form as the server's data.
        ArrayList<PictureDetail> pictures = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            PictureDetail picture = new PictureDetail();
            picture.setPic("img.catalog.example/pic/" + i + ".png");
            picture.setThumb("img.catalog.example/thumb/" + i + ".png");
            picture.setTitle("picture " + i);
            pictures.add(picture);
        }
        // currentPage 1 opens on the second picture.
        Intent intent = new Intent().putExtra("pictureDetail", pictures).putExtra("currentPage", 1);
        PictureDetailActivity detail = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.detail_title_textView);
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewer);
        assertEquals("picture 2", title.getText().toString());
        assertEquals(1, pager.getCurrentItem());
        // Waits until all three pages are built and the first page's image is drawn.
        waitFor(() -> pager.getChildCount() == 3
                && ((ImageView) pager.getChildAt(0)).getDrawable() != null);

        View next = detail.findViewById(R.id.detail_next_imageView);
        View prev = detail.findViewById(R.id.detail_prev_imageView);
        // Next goes from index 1 to 2, the last page, so the page listener shows its last-page
        // toast.
        next.performClick();
        assertEquals("picture 3", title.getText().toString());
        assertEquals("已经是最后一张图片", lastToast());
        // At the end, Next does not move and shows a toast of its own.
        next.performClick();
        assertEquals("已经是最后一页", lastToast());
        assertEquals(2, pager.getCurrentItem());

        prev.performClick();
        // Two steps back reach index 0.
        prev.performClick();
        assertEquals("picture 1", title.getText().toString());
        // At the start, Prev stays at index 0.
        prev.performClick();
        assertEquals(0, pager.getCurrentItem());

        pager.setCurrentItem(1);   // a swipe
        assertEquals("picture 2", title.getText().toString());

        detail.findViewById(R.id.detail_close_relativeLayout).performClick();
        assertTrue(detail.isFinishing());
        PictureDetailActivity again = Robolectric.buildActivity(PictureDetailActivity.class, intent).setup().get();
        // A fresh activity, to show that the back key also finishes it.
        again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(again.isFinishing());
    }
}
