/*
 * Robolectric tests for HomeActivity covering its tabs, the shop WebView's link handling, the back
 * key, the no-network page, the "more" popup and the device-info JSON. Each test gets a fresh
 * activity from startHome, which first resets the static back-press counters. Tests drive it
 * through click, which clicks and then advances the main looper, and through back, which calls
 * onKeyDown directly. Connectivity is switched with setOnline, and the package check is satisfied
 * with setQqInstalled. Outcomes are read from Robolectric shadows: the last loaded URL, the next
 * started activity, toasts and the latest popup.
 */
package com.sybetix.appandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.sybetix.appandroid.R;
import com.sybetix.appandroid.fragment.SybetixFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.sybetix.appandroid.AppHost.lastToast;

/** Tabs, shop page, back key, no network page, more popup, device info. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Activity under test; offlineStartShowsNoNetPageWhoseRetryWaitsForTheNetwork replaces it, and
     * click and back always act on the current value.
     */
    private HomeActivity home;

    @Before
    public void startHome() {
        // Static counters outlive a test in the same JVM, so a press left over from an earlier
        // test could make the first back here finish the activity instead of showing the toast.
        HomeActivity.backPressCount = 0;
        SybetixFragment.exit_press_count = 0;
        // Frames run only as the clock moves, so the catalogue's endless progress ring can't keep
        // the looper busy.
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        // Built before any test changes connectivity, so the shop tab's WebView already exists
        // when each test body starts.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Changes only what the connectivity service reports from now on; screens already shown stay
     * as they are until the app checks again, which is why the tests click a tab or retry
     * afterwards.
     */
    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!online) {
            // A null active network is what the app sees as offline.
            shadowOf(cm).setActiveNetworkInfo(null);
        } else {
            // Reuses the wifi NetworkInfo the shadow already holds, so no NetworkInfo has to be
            // built by hand.
            shadowOf(cm).setActiveNetworkInfo(cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        }
    }

    private static void setQqInstalled() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Only the package name is set, which is enough for the package manager to list it as
        // installed for the app's check.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    private void click(int id) {
        home.findViewById(id).performClick();
        // Fragment transactions and frame callbacks are posted to the main looper, so without
        // advancing the clock the new tab's views would not exist yet; 50 ms covers about three of
        // the 16 ms frames set in startHome.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private boolean back() {
        // Returns whether the activity consumed the key, which the tests use to tell a handled
        // back from one left to the default.
        return home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * A view counts as shown only if it and every ancestor are VISIBLE, so a WebView inside a
     * hidden fragment container gives false even though its own visibility is still VISIBLE.
     */
    private static boolean shown(View view) {
        // The walk stops at the first parent that is not a View, the window root above the decor
        // view.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void tabsShowTheirFragmentsAndTheMorePopup() {
        // Kept to prove later that switching tabs hides this instance and that the shop tab builds
        // a new one.
        WebView firstShop = (WebView) home.findViewById(R.id.web_view);
        assertTrue(shown(firstShop));

        click(R.id.home_tab_yw_relativeLayout);
        assertTrue(shown(home.findViewById(R.id.lv_category).getRootView().findViewById(R.id.content_layout)));
        assertFalse(shown(firstShop));

        click(R.id.home_tab_sybetix_relativeLayout);
        WebView secondShop = (WebView) home.findViewById(R.id.web_view);
        assertNotSame("the shop tab gets a new fragment each time", firstShop, secondShop);
        assertTrue(shown(secondShop));

        // Going offline takes effect at the next tab switch: the catalogue tab now shows the
        // no-network page (rl_click) instead of its content.
        setOnline(false);
        click(R.id.home_tab_yw_relativeLayout);
        assertTrue(shown(home.findViewById(R.id.rl_click)));
        assertFalse(shown(secondShop));

        click(R.id.home_tab_more_relativeLayout);
        // The more tab opens a PopupWindow rather than a fragment, so the check goes through the
        // shadow application's record of the latest popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void offlineStartShowsNoNetPageWhoseRetryWaitsForTheNetwork() {
        // Offline before building, so this activity starts without network, unlike the one from
        // startHome.
        setOnline(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNull(home.findViewById(R.id.web_view));
        // A retry while still offline only toasts and creates no shop page.
        click(R.id.rl_click);
        assertEquals("请检查网络连接！", lastToast());
        assertNull(home.findViewById(R.id.web_view));

        setOnline(true);
        // The same retry after the network returns builds the shop fragment and its WebView.
        click(R.id.rl_click);
        assertTrue(shown(home.findViewById(R.id.web_view)));
    }

    @Test
    public void shopPageHandlesPhoneQqAndOtherLinksAndReloadsAfterAnError() {
        WebView web = (WebView) home.findViewById(R.id.web_view);
        assertEquals("http://shop.example/mobile", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();

        // True means the app handles tel: links itself, starting an ACTION_CALL intent that
        // carries the same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"));
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        String qqLink = "http://wpa.b.qq.com/cgi/wpa.php?ln=2&uin=800000000";
        // Without the package installed the link only toasts and starts nothing; once installed,
        // the same http link is turned into a chat URI with a different scheme.
        client.shouldOverrideUrlLoading(web, qqLink);
        assertEquals("请安装qq应用", lastToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        setQqInstalled();
        client.shouldOverrideUrlLoading(web, qqLink);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat"));

        // Ordinary links are loaded into the same WebView, so the last loaded URL follows them.
        client.shouldOverrideUrlLoading(web, "http://shop.example/item/1");
        assertEquals("http://shop.example/item/1", shadowOf(web).getLastLoadedUrl());

        View reload = home.findViewById(R.id.reload_layout);
        // An error shows the reload layout and loads a javascript: URL into the WebView, which
        // replaces the failed item as the last loaded URL.
        client.onReceivedError(web, -2, "offline", "http://shop.example/item/1");
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        // Reload hides the layout and loads the shop's start URL, not the URL that failed.
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals("http://shop.example/mobile", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backOnTheShopTabGoesBackInHistoryThenNeedsTwoPresses() {
        WebView web = (WebView) home.findViewById(R.id.web_view);
        // While the WebView can go back, back steps through its history once and is consumed
        // without any toast.
        shadowOf(web).setCanGoBack(true);
        assertTrue(back());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(0, ShadowToast.shownToastCount());

        shadowOf(web).setCanGoBack(false);
        // At the start of history the first press only warns with a toast and the activity stays
        // open.
        back();
        assertEquals("再点击返回确认退出", lastToast());
        assertFalse(home.isFinishing());

        // a tab switch starts over
        click(R.id.home_tab_sybetix_relativeLayout);
        // After the tab switch this press toasts again, giving 2 toasts in total, instead of
        // finishing, which shows the count started over.
        back();
        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        back();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backClosesThePopupFirstAndNeedsTwoPressesOnOtherTabs() {
        // The catalogue tab is opened while offline, so it shows the no-network page when the
        // popup is opened over it.
        setOnline(false);
        click(R.id.home_tab_yw_relativeLayout);
        click(R.id.home_tab_more_relativeLayout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // An open popup takes the first back press: it is dismissed, the key counts as consumed
        // and no exit toast appears.
        assertTrue(back());
        assertFalse(popup.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        back();
        assertEquals("再点击返回确认退出", lastToast());
        assertFalse(home.isFinishing());
        back();
        assertTrue(home.isFinishing());
        // Keys other than back are not consumed.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
    }

    @Test
    public void morePopupRowsOpenQqOrAskForIt() {
        click(R.id.home_tab_more_relativeLayout);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With the package missing both rows toast, 2 toasts in total, and neither starts an
        // activity.
        popup.findViewById(R.id.qqGroupLayout).performClick();
        assertEquals("请安装qq应用", lastToast());
        popup.findViewById(R.id.qqContactLayout).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(shadowOf(home).getNextStartedActivity());

        setQqInstalled();
        popup.findViewById(R.id.qqGroupLayout).performClick();
        // Once the package is installed, the group row starts an ACTION_VIEW intent whose URI
        // names a group card, and the contact row opens a chat URI.
        Intent group = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, group.getAction());
        assertTrue(group.getDataString().contains("card_type=group"));
        popup.findViewById(R.id.qqContactLayout).performClick();
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("mqqwpa://im/chat"));
    }

    @Test
    public void deviceInfoTakesTheImeiOrElseTheMac() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The permission lets getDeviceInfo read the phone's device id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With no device id set on the telephony shadow, device_id falls back to the value under
        // mac.
        JSONObject info = new JSONObject(HomeActivity.getDeviceInfo(context));
        assertNotNull(info.getString("mac"));
        assertEquals(info.getString("mac"), info.getString("device_id"));

        // Once a device id is set it takes precedence over the mac value.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
        assertEquals("860000000000001", new JSONObject(HomeActivity.getDeviceInfo(context)).getString("device_id"));
    }
}
