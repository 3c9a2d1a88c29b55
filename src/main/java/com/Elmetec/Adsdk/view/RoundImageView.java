/*
 * Clips the image to a circle before the normal drawing.
 */
package com.Elmetec.Adsdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A WebImageView drawn as a circle.
 */
public class RoundImageView extends WebImageView {

    private final Path mClip = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // A centred circle whose radius is half the shorter side: a 100 by 60 view gets radius 30
        // at (50, 30), so a wide view is cropped at its sides.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(mClip);
        super.onDraw(canvas);
    }
}
