/*
 * Wraps an ad view in its own panel window over the host activity, placed by pixel offsets, and
 * removes that window once it is emptied.
 */
package com.Elmetec.Adsdk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Holds an express ad on the host activity's window at a given position.
 */
public class ExpressContainer extends FrameLayout {

    private final WindowManager mWindowManager;

    public ExpressContainer(Context context) {
        super(context);
        // The context must be an Activity or the cast throws; the panel window belongs to that
        // activity's window manager.
        mWindowManager = ((Activity) context).getWindowManager();
    }

    public void show(View adView, int x, int y) {
        addView(adView);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_PANEL,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // TOP | LEFT makes x and y offsets from the top-left corner, and FLAG_NOT_FOCUSABLE leaves
        // key input with the host.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = x;
        params.y = y;
        mWindowManager.addView(this, params);
    }

    /**
     * Takes the ad off the screen as well.
     */
    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Only a container still attached is removed from the window, so a second call just clears
        // children instead of throwing.
        if (getParent() != null) {
            mWindowManager.removeView(this);
        }
    }
}
