/*
 * Stand-in for the ad network SDK, which is not served and is not rebuilt here: only the members
 * that the SDK calls, enough for its code to run. See README.md.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * render() makes a plain placeholder of the accepted width with the word AD and a close mark;
 * a tap is a click, the close mark a dislike (and the end of an interstitial's dialog).
 */
public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private static final int INTERACTION_TYPE_BROWSER = 2;

    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private FrameLayout adView;
    private Dialog dialog;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The activity argument is ignored in this stub, while the SDK uses it to show its dislike
     * choices; here the callback only gets a fixed choice when the close mark is tapped.
     */
    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /**
     * getInteractionType always returns 2 in this stub, unlike the SDK, where the value depends on
     * the ad that was served.
     */
    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public void render() {
        final float width = slot.expressWidth > 0 ? slot.expressWidth : 300;
        final float height = slot.expressHeight > 0 ? slot.expressHeight : width / 4;
        float density = context.getResources().getDisplayMetrics().density;
        adView = new FrameLayout(context);
        adView.setLayoutParams(new ViewGroup.LayoutParams((int) (width * density), (int) (height * density)));
        adView.setBackgroundColor(Color.rgb(255, 193, 7));
        TextView word = new TextView(context);
        word.setText("AD");
        word.setTextColor(Color.BLACK);
        adView.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.BLACK);
        close.setPadding(16, 8, 16, 8);
        adView.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        adView.setOnClickListener(v -> listener.onAdClicked(v, INTERACTION_TYPE_BROWSER));
        close.setOnClickListener(v -> {
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, "not interested");
            }
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, INTERACTION_TYPE_BROWSER);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        new Handler(Looper.getMainLooper()).post(() -> listener.onRenderSuccess(adView, width, height));
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
    }
}
