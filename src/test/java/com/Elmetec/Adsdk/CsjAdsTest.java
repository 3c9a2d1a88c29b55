/*
 * Robolectric tests of the four ad network ad classes after the host is initialized with the CSJ
 * app. Each test shows ads, drives the dialog or banner by clicking labelled views and advances
 * the main looper's clock. It then checks the listener answers recorded in calls and the request
 * pairs passed to TestHost.awaitReceived. The tests idle the main looper because HttpUtils
 * delivers its callbacks there.
 */
package com.Elmetec.Adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;

import com.Elmetec.Adsdk.AdPages.BannerExpressAd;
import com.Elmetec.Adsdk.AdPages.FullScreenVideoAd;
import com.Elmetec.Adsdk.AdPages.InteractionExpressAd;
import com.Elmetec.Adsdk.AdPages.RewardVideoAd;
import com.Elmetec.Adsdk.view.ExpressContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CsjAdsTest {

    /**
     * What calls.await returns for a Success answer; the same text is expected from every ad kind.
     */
    private static final String SUCCESS = "Success {\"ad_type\":\"1\",\"ad_ext\":\"\"}";

    private Activity activity;
    private final TestHost.Calls calls = new TestHost.Calls();

    @Before
    public void initSdk() throws Exception {
        // Init answers go to a separate Calls, so calls holds only the answers of the ad under
        // test.
        activity = TestHost.initHost(TestHost.APP_CSJ, TestHost.KEY_CSJ, new TestHost.Calls());
    }

    private static Dialog awaitDialog() {
        // Waits until the latest dialog is actually showing, not merely created.
        TestHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, String text) {
        TestHost.withText(dialog.getWindow().getDecorView(), text).performClick();
        // Idling runs whatever the click posted to the main looper before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoReportsEachStepAndSucceedsOnCloseOnlyWhenRewarded() throws Exception {
        RewardVideoAd.showVideoAd(activity, "reward_coins", calls);
        Dialog dialog = awaitDialog();
        // Showing must lead to two requests, with the tag sent as a_gameId, before any click.
        TestHost.awaitReceived("a_action=4", "a_type=1", "a_unitId=900000001", "a_gameId=reward_coins");
        TestHost.awaitReceived("a_action=5", "a_unitId=900000001");
        click(dialog, "Ad bar");
        TestHost.awaitReceived("a_action=1", "a_type=1");
        // Advances the main looper's clock by three seconds; no listener answer may come before
        // Close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestHost.awaitReceived("a_action=2", "a_type=1");
        assertTrue(calls.list.isEmpty());

        click(dialog, "Close");
        assertEquals(SUCCESS, calls.await());

        TestHost.Calls skipped = new TestHost.Calls();
        RewardVideoAd.showVideoAd(activity, "reward_coins", skipped);
        dialog = awaitDialog();
        // Skipping and then closing must fail with no reward instead of succeeding.
        click(dialog, "Skip");
        click(dialog, "Close");
        assertEquals("fail no reward", skipped.await());
    }

    @Test
    public void rewardVideoOfAnUnknownTagFailsAfterItsRetries() {
        RewardVideoAd.showVideoAd(activity, "no_such_tag", calls);
        assertEquals("fail code id is empty", calls.await());
        // Counts the log lines under the adsdk tag that start with onError; six are expected, and
        // no dialog may appear.
        int loads = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adsdk")) {
            loads += item.msg.startsWith("onError") ? 1 : 0;
        }
        assertEquals(6, loads);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void fullScreenVideoSucceedsOnCompletionAndFailsOnSkip() throws Exception {
        FullScreenVideoAd.showVideoAd(activity, "full_level", calls);
        Dialog dialog = awaitDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // For this kind, Success comes from the clock advancing, with no click needed.
        assertEquals(SUCCESS, calls.await());
        TestHost.awaitReceived("a_action=2", "a_type=2");
        click(dialog, "Close");

        TestHost.Calls skipped = new TestHost.Calls();
        FullScreenVideoAd.showVideoAd(activity, "full_level", skipped);
        click(awaitDialog(), "Skip");
        // Skip must end in fail skip, followed by a request with a_action=3 for the full screen
        // unit.
        assertEquals("fail skip", skipped.await());
        TestHost.awaitReceived("a_action=3", "a_type=2", "a_unitId=900000002");
    }

    @Test
    public void interstitialSucceedsWhenShownAndFailsOnDismiss() throws Exception {
        InteractionExpressAd.showVideoAd(activity, "pop_pause", calls);
        Dialog dialog = awaitDialog();
        // The interstitial answers Success as soon as its dialog shows.
        assertEquals(SUCCESS, calls.await());
        assertNotNull(TestHost.withText(dialog.getWindow().getDecorView(), "AD"));
        TestHost.awaitReceived("a_action=2", "a_type=4", "a_unitId=900000003");

        click(dialog, "X");
        assertFalse(dialog.isShowing());
        // calls.list.get(1) is the second answer, after the Success read above.
        assertEquals("fail dismiss", calls.list.get(1));
    }

    private static ExpressContainer shownBanner() {
        ExpressContainer shown = null;
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            if (root instanceof ExpressContainer) {
                // Fails the test if more than one ExpressContainer is a window root at the same
                // time.
                assertNull("one banner at a time", shown);
                shown = (ExpressContainer) root;
            }
        }
        return shown;
    }

    @Test
    public void bannerIsPlacedOnTheHostWindowAndTakenDownOnDislike() throws Exception {
        BannerExpressAd.showVideoAd(activity, "banner_home", 0, 0, 320, calls);
        TestHost.waitFor(() -> shownBanner() != null);
        ExpressContainer first = shownBanner();
        // A second show at 40, 60 must replace the first banner's window, shown by waiting until
        // the root differs, and must place the new one at those offsets.
        BannerExpressAd.showVideoAd(activity, "banner_home", 40, 60, 320, calls);
        TestHost.waitFor(() -> shownBanner() != first);
        ExpressContainer banner = shownBanner();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) banner.getLayoutParams();
        assertEquals(40, params.x);
        assertEquals(60, params.y);
        TestHost.awaitReceived("a_action=4", "a_type=3", "a_unitId=900000004");

        View dislike = TestHost.withText(banner, "X");
        dislike.performClick();
        assertEquals(SUCCESS, calls.await());
        shadowOf(Looper.getMainLooper()).idle();
        // Once the looper runs, no banner window may remain, and a second click on the removed
        // view must not throw.
        assertNull(shownBanner());
        dislike.performClick();
    }

    @Test
    public void withoutNetworkEachAdFails() {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device counts as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        RewardVideoAd.showVideoAd(activity, "reward_coins", calls);
        FullScreenVideoAd.showVideoAd(activity, "full_level", calls);
        InteractionExpressAd.showVideoAd(activity, "pop_pause", calls);
        BannerExpressAd.showVideoAd(activity, "banner_home", 0, 0, 320, calls);
        // The four failures are checked right after the calls, without idling, so each must be
        // answered during its own call, all with the same offline text.
        assertEquals(4, calls.list.size());
        for (String call : calls.list) {
            assertEquals("fail 网络未连接", call);
        }
    }
}
