package com.Elmetec.Adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Elmetec.Adsdk.api.JimiAdSDK;
import com.Elmetec.Adsdk.common.AppConfig;
import com.Elmetec.Adsdk.model.ReceiveVideoMsg;
import com.Elmetec.Adsdk.view.VideoPlayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class OwnAdTest {

    private Activity host;
    private final TestHost.Calls calls = new TestHost.Calls();

    @Before
    public void initOnTheOwnPlatform() throws Exception {
        host = TestHost.initHost(TestHost.APP_OWN, TestHost.KEY_OWN, new TestHost.Calls());
        TestHost.waitFor(() -> AppConfig.receiveVideoMsg != null);
    }

    /** Shows the own ad as a host would, with a video of the given length that Robolectric plays. */
    private VideoPlayActivity show(int videoSeconds) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.receiveVideoMsg.getVideoUrl()),
                new ShadowMediaPlayer.MediaInfo(videoSeconds * 1000, 0));
        JimiAdSDK.showRewardVideoAd(host, "level_end", calls);
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<VideoPlayActivity> controller = Robolectric.buildActivity(VideoPlayActivity.class, started);
        return controller.setup().get();
    }

    private static View view(Activity activity, String name) {
        return activity.findViewById(AppConfig.resourceId(activity, name, "id"));
    }

    @Test
    public void ownAdPlaysShowsItsPagesAndEndsOnClose() throws Exception {
        assertEquals("7", AppConfig.SELF_PLATFORM_ADID);
        VideoPlayActivity activity = show(6);
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.awaitReceived("a_action=4", "a_appId=,", "a_gameId=level_end", "a_unitId=7");
        TestHost.awaitReceived("a_action=5", "a_appId=,");
        TestHost.waitFor(() -> "6".contentEquals(((TextView) view(activity, "count_time")).getText()));
        assertEquals(View.GONE, view(activity, "loading").getVisibility());
        assertEquals(View.GONE, view(activity, "close_btn").getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View banner = view(activity, "banner");
        assertNotNull(TestHost.withText(banner, "Star Farm"));
        assertNotNull(TestHost.withText(banner, "(4.8)"));

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, view(activity, "ll_page").getVisibility());
        assertEquals(View.GONE, view(activity, "ll_video_player").getVisibility());
        assertEquals("Grow a farm among the stars.", ((TextView) view(activity, "tv_gameDesc")).getText().toString());
        TestHost.waitFor(() -> ((ImageView) view(activity, "image_page")).getDrawable() != null
                && ((ImageView) view(activity, "app_icon")).getDrawable() != null);

        view(activity, "download_btn").performClick();
        assertEquals("https://game.example/star-farm", shadowOf(activity).getNextStartedActivity().getDataString());

        view(activity, "page_close_btn").performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Success ", calls.list.get(0));
        TestHost.awaitReceived("a_action=2", "a_unitId=7");
    }

    @Test
    public void closeButtonShowsOnceTheCloseTimeHasPassed() throws Exception {
        JSONObject ad = new JSONObject().put("id", "8").put("videoUrl", "http://127.0.0.1/short.mp4").put("closeTime", "1");
        AppConfig.receiveVideoMsg = new ReceiveVideoMsg(ad);
        VideoPlayActivity activity = show(30);
        View close = view(activity, "close_btn");
        TestHost.waitFor(() -> "30".contentEquals(((TextView) view(activity, "count_time")).getText()));
        assertEquals(View.GONE, close.getVisibility());
        TestHost.waitFor(() -> close.getVisibility() == View.VISIBLE);

        close.performClick();
        assertTrue(activity.isFinishing());
        assertEquals("Success ", calls.list.get(0));
    }

    @Test
    public void playbackErrorEndsTheAdWithReport99() throws Exception {
        ShadowMediaPlayer.addException(DataSource.toDataSource(AppConfig.receiveVideoMsg.getVideoUrl()), new IOException("no video"));
        VideoPlayActivity activity = show(6);
        assertTrue(activity.isFinishing());
        TestHost.awaitReceived("a_action=99", "a_unitId=7");
    }
}
