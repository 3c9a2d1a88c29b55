package com.Elmetec.Adsdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.Elmetec.Adsdk.api.JimiAdSDK;
import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.callback.InitListener;
import com.Elmetec.Adsdk.common.ADSdkParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * A host app under Robolectric: starts the stand-in ad server on a free local port, inits the SDK
 * against it, shows one reward video ad, watches it and closes it, printing what the SDK answered
 * (the server prints what it received). Run with: mvn -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHostApp {

    private final List<String> answers = new ArrayList<>();

    private class Printer implements InitListener, AdListener {
        private final String what;

        Printer(String what) {
            this.what = what;
        }

        @Override
        public void Success(Object adData) {
            answers.add(what + ": Success " + adData);
            System.out.println(answers.get(answers.size() - 1));
        }

        @Override
        public void fail(String errorMsg) {
            answers.add(what + ": fail " + errorMsg);
            System.out.println(answers.get(answers.size() - 1));
        }
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void initAndShowARewardAd() throws Exception {
        AdServer server = new AdServer(0, new File("stubs/adserver/adserver.properties"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        ADSdkParams params = new ADSdkParams();
        params.appid = "1001";
        params.appkey = "key-1001-demo";
        params.host = server.host();
        params.isDebugMode = "false";
        params.version = "1.0.9";
        params.agent = "example";
        JimiAdSDK.init(activity, params, new Printer("init"));
        runUntil(() -> answers.size() == 1);

        JimiAdSDK.showRewardVideoAd(activity, "reward_coins", new Printer("reward ad"));
        runUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ad = ShadowDialog.getLatestDialog();
        System.out.println("the ad is showing: " + (ad != null && ad.isShowing()));
        // The viewer watches the video to its end, then presses back to close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        if (ad != null) {
            ad.onBackPressed();
        }
        runUntil(() -> answers.size() == 2);
        Thread.sleep(500);
        server.stop();
    }
}
