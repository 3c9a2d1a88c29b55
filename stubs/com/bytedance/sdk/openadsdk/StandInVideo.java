/*
 * Stand-in for the ad network SDK, which is not served and is not rebuilt here: only the members
 * that the SDK calls, enough for its code to run. See README.md.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A plain dialog standing for a video ad: shown, then complete after VIDEO_MILLIS unless skipped;
 * buttons for the ad bar, Skip and Close.
 */
abstract class StandInVideo {

    static final long VIDEO_MILLIS = 3000;

    abstract void onShow();

    abstract void onBarClick();

    abstract void onComplete();

    abstract void onSkip();

    abstract void onClose();

    void show(Activity activity) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable complete = this::onComplete;
        final Dialog dialog = new Dialog(activity);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        TextView video = new TextView(activity);
        video.setText("AD VIDEO");
        video.setGravity(Gravity.CENTER);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.DKGRAY);
        video.setMinHeight(300);
        box.addView(video);
        addButton(box, "Ad bar").setOnClickListener(v -> onBarClick());
        addButton(box, "Skip").setOnClickListener(v -> {
            handler.removeCallbacks(complete);
            onSkip();
        });
        addButton(box, "Close").setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(box);
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(complete);
            onClose();
        });
        dialog.show();
        onShow();
        handler.postDelayed(complete, VIDEO_MILLIS);
    }

    private static Button addButton(LinearLayout box, String text) {
        Button button = new Button(box.getContext());
        button.setText(text);
        box.addView(button);
        return button;
    }
}
