/*
 * Robolectric tests for the start-up path. StartActivity hands off after a delay to GuideActivity
 * or HomeActivity, depending on a launch count kept in the launch_count shared preferences.
 * GuideActivity shows a three-page pager with a dot strip and an enter button. HomeActivity shows
 * a first-run overlay. State written by one activity in a test, such as the launch count, is seen
 * by the next activity built in the same test, which is how the first-run and later-run cases are
 * checked in sequence.
 */
package com.sybetix.appandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.sybetix.appandroid.AppHost;
import com.sybetix.appandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Launch, guide, and the home screen's first-run overlay. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds StartActivity, advances the main looper 4.5 s so its delayed hand-off runs, checks
     * that it finished and returns the class name of the activity it started. If the idle ended
     * before the hand-off, next would be null and this would throw.
     */
    private static String launch() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertTrue(start.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchOpensGuideAndLaterLaunchesOpenHome() {
        // The first launch goes to the guide and stores a count of 1, so the second launch in the
        // same test goes straight to home.
        assertEquals(GuideActivity.class.getName(), launch());
        assertEquals(1, RuntimeEnvironment.getApplication()
                .getSharedPreferences("launch_count", 0).getInt("launch_count", 0));
        assertEquals(HomeActivity.class.getName(), launch());
    }

    @Test
    public void guidePagesMoveTheDotAndOnlyTheLastShowsEnter() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.indicator_layout);
        View enter = guide.findViewById(R.id.enter_btn);
        // Three pages; on open only the first dot is selected.
        assertEquals(3, pager.getAdapter().getCount());
        assertDot(dots, 0);

        // setCurrentItem fires the pager's page listener just as a swipe does, so the dots and the
        // enter button follow it.
        pager.setCurrentItem(1);   // a swipe
        assertDot(dots, 1);
        assertEquals(View.GONE, enter.getVisibility());

        // Clicking a dot moves the pager to that page; enter is VISIBLE only on the last page,
        // index 2, and GONE again on index 0.
        dots.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertDot(dots, 2);
        assertEquals(View.VISIBLE, enter.getVisibility());

        dots.getChildAt(0).performClick();
        assertDot(dots, 0);
        assertEquals(View.GONE, enter.getVisibility());

        pager.setCurrentItem(2);
        // Enter starts HomeActivity and finishes the guide.
        enter.performClick();
        assertEquals(HomeActivity.class.getName(), AppHost.next(guide).getClass().getName());
        assertTrue(guide.isFinishing());
    }

    /**
     * The selected dot is the one enabled view; every other dot must be disabled, so a second
     * selected dot also fails.
     */
    private static void assertDot(LinearLayout dots, int selected) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            assertEquals("dot " + i, i == selected, dots.getChildAt(i).isEnabled());
        }
    }

    @Test
    public void homeOverlayShowsOnTheFirstStartOnlyAndSwallowsTouches() {
        HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View overlay = first.findViewById(R.id.guide_overlay_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // A down event at (10, 10) with zero times; true from dispatchTouchEvent means the overlay
        // consumed it, so views beneath it do not receive it.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        assertTrue(overlay.dispatchTouchEvent(touch));
        // The next button hides the overlay.
        first.findViewById(R.id.guide_next_button).performClick();
        assertEquals(View.GONE, overlay.getVisibility());

        // A second HomeActivity in the same test sees that the first start has already happened,
        // so its overlay stays GONE and it opens normally.
        HomeActivity later = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, later.findViewById(R.id.guide_overlay_layout).getVisibility());
        assertFalse(later.isFinishing());
    }
}
