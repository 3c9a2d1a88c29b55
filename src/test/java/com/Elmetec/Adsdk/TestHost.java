package com.Elmetec.Adsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Elmetec.Adsdk.api.JimiAdSDK;
import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.callback.InitListener;
import com.Elmetec.Adsdk.common.ADSdkParams;
import com.Elmetec.Adsdk.common.AppConfig;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/**
 * What the tests share: the stand-in ad server, a host activity, a listener that records its
 * calls, and waiting on the main looper.
 */
public class TestHost {

    public static final String APP_CSJ = "1001";
    public static final String KEY_CSJ = "key-1001-demo";
    public static final String APP_OWN = "1002";
    public static final String KEY_OWN = "key-1002-demo";

    private static AdServer server;

    public static AdServer server() throws IOException {
        if (server == null) {
            server = new AdServer(0, new File("stubs/adserver/adserver.properties"));
        }
        return server;
    }

    /** Records the calls of an ad or init listener. */
    public static class Calls implements AdListener, InitListener {
        public final List<String> list = new ArrayList<>();

        @Override
        public void Success(Object adData) {
            list.add("Success " + adData);
        }

        @Override
        public void fail(String errorMsg) {
            list.add("fail " + errorMsg);
        }

        public String await() {
            waitFor(() -> !list.isEmpty());
            return list.get(0);
        }
    }

    public static Activity initHost(String appid, String appkey, Calls calls) throws IOException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ADSdkParams params = new ADSdkParams();
        params.appid = appid;
        params.appkey = appkey;
        params.host = server().host();
        params.isDebugMode = "true";
        params.version = "1.0.9";
        params.agent = "test";
        JimiAdSDK.init(activity, params, calls);
        calls.await();
        return activity;
    }

    /** Runs the main looper until the condition holds, for at most 15 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Waits for the server to have received a line with the current token that holds every part. */
    public static String awaitReceived(String... parts) throws IOException {
        final AdServer adServer = server();
        final String[] found = new String[1];
        waitFor(() -> {
            for (String line : adServer.received()) {
                boolean all = line.contains("tk=" + AppConfig.token);
                for (String part : parts) {
                    all &= line.contains(part);
                }
                if (all) {
                    found[0] = line;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The view under root that shows the text, or null. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
