/*
 * Runs the app's full first-use path in one Robolectric test. A local catalogue server is started,
 * and the JVM's HTTP proxy settings point at it, so every request the app makes lands there. Each
 * screen is then built from the intent its predecessor recorded, and its visible state is printed.
 * The public static helpers useCatalogue, waitFor, next and lastToast are shared with
 * CatalogueTest.
 */
package com.sybetix.appandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sun.net.httpserver.HttpServer;
import com.sybetix.appandroid.ui.HomeActivity;
import com.sybetix.appandroid.ui.PictureDetailActivity;
import com.sybetix.appandroid.ui.PictureListActivity;
import com.sybetix.appandroid.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import catalogue.CatalogueServer;

/**
 * The app's start: Robolectric hosts it. This starts the catalogue stand-in, launches
 * StartActivity, lets the splash run, starts each activity the app asks for, and prints the screen
 * reached and what it shows. The user's part (swiping the guide, tapping) is played as a short
 * walk through the jobs. Run: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws Exception {
        // Started before any activity, so even the first request goes through the proxy.
        HttpServer server = useCatalogue();
        try {
            // setup drives the activity through create, start and resume and makes its views
            // visible.
            Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
            say("StartActivity: splash fading in for 4 s");
            // Robolectric's looper runs delayed tasks only as its clock advances. 4.5 s passes the
            // splash's 4 s, so its delayed start of the next activity has run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));

            // next builds the activity from the intent the splash recorded; nothing launches by
            // itself.
            Activity guide = next(start);
            ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
            // getCurrentItem counts from 0, hence the +1.
            say(name(guide) + ": page " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount()
                    + ", dots " + dots(guide) + ", enter button " + shown(guide.findViewById(R.id.enter_btn)));
            say("(user swipes to the third page)");
            // Selecting page index 2 fires the page listeners as a swipe would, so the dots and
            // the enter button update.
            pager.setCurrentItem(2);
            say(name(guide) + ": page 3, dots " + dots(guide) + ", enter button " + shown(guide.findViewById(R.id.enter_btn)));
            say("(user taps enter)");
            guide.findViewById(R.id.enter_btn).performClick();

            HomeActivity home = (HomeActivity) next(guide);
            say(name(home) + ": first-run overlay " + shown(home.findViewById(R.id.guide_overlay_layout)));
            home.findViewById(R.id.guide_next_button).performClick();
            WebView web = (WebView) home.findViewById(R.id.web_view);
            // Reports the URL the WebView was asked to load; nothing is fetched.
            say(name(home) + ": shop tab showing " + shadowOf(web).getLastLoadedUrl());
            say("(user taps the catalogue tab)");
            // Frames run only as the clock moves, so the catalogue's endless progress ring can't
            // keep the looper busy.
            ShadowChoreographer.setPostFrameCallbackDelay(16);
            // This must come after the frame delay is set, because the tab starts the ring
            // animation.
            home.findViewById(R.id.home_tab_yw_relativeLayout).performClick();
            // Runs tasks that are already due without moving the clock.
            shadowOf(Looper.getMainLooper()).idle();
            ExpandableListView groups = (ExpandableListView) home.findViewById(R.id.lv_category);
            // The categories arrive from the server, so the looper is pumped until the adapter has
            // groups.
            waitFor(() -> groups.getExpandableListAdapter().getGroupCount() > 0);
            StringBuilder names = new StringBuilder();
            for (int g = 0; g < groups.getExpandableListAdapter().getGroupCount(); g++) {
                names.append(g > 0 ? ", " : "").append(((com.sybetix.appandroid.vo.CategoryPicture)
                        groups.getExpandableListAdapter().getGroup(g)).getName());
            }
            say(name(home) + ": catalogue tab with groups " + names);
            LinearLayout child = (LinearLayout) groups.getExpandableListAdapter()
                    .getChildView(0, 0, true, null, groups);
            // The child view nests its rows of buttons as child, then a rows container, then each
            // row, so this reaches the first row's first button.
            Button first = (Button) ((LinearLayout) ((LinearLayout) child.getChildAt(0)).getChildAt(0)).getChildAt(0);
            say("(user opens the first group and taps " + first.getText() + ")");
            first.performClick();

            PictureListActivity list = (PictureListActivity) next(home);
            // listAdapter and pictureDetails are read straight from the activity.
            waitFor(() -> list.listAdapter.getCount() > 0);
            StringBuilder titles = new StringBuilder();
            for (int i = 0; i < list.listAdapter.getCount(); i++) {
                titles.append(i > 0 ? ", " : "").append(list.pictureDetails.get(i).getTitle());
            }
            say(name(list) + ": " + list.listAdapter.getCount() + " pictures: " + titles);
            say("(user taps the second picture)");
            // The header row is position 0, so position 2 is the second picture.
            list.listView.performItemClick(null, 2, 2);

            PictureDetailActivity detail = (PictureDetailActivity) next(list);
            say(name(detail) + ": " + ((TextView) detail.findViewById(R.id.detail_title_textView)).getText());
        } finally {
            // stop(0) closes at once, even when a step threw.
            server.stop(0);
        }
    }

    /** Starts the catalogue stand-in and points the JVM's proxy setting at it. */
    public static HttpServer useCatalogue() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs don't clash.
        HttpServer server = CatalogueServer.start(0);
        // HttpURLConnection sends plain-http requests through these properties, so every http
        // request reaches this server whatever host it names, and that host never needs resolving.
        System.setProperty("http.proxyHost", server.getAddress().getAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Runs the main looper until the condition holds, while background tasks work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 15 s of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Moving the clock lets frames run, and with them the layout passes that hold
            // the posted results back.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Real sleeping gives worker threads time; moving the looper clock alone would not let
            // them finish.
            Thread.sleep(20);
        }
        // A final idle runs anything the last result posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static Activity next(Activity from) throws ClassNotFoundException {
        // Robolectric records started intents instead of launching them. This takes the next
        // recorded intent and throws NullPointerException if there is none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // The intent is passed, so the new activity's getIntent carries the extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The text of the latest toast; the app's toasts are custom views holding one TextView. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives an empty string when no toast has been shown.
        return toast == null ? "" : ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }

    private static String dots(Activity guide) {
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.indicator_layout);
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Each enabled dot prints as the filled symbol.
            line.append(dots.getChildAt(i).isEnabled() ? "●" : "○");
        }
        return line.toString();
    }

    private static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private static void say(String line) {
        // The prefix makes these lines easy to find in the test output.
        System.out.println("[app] " + line);
    }
}
