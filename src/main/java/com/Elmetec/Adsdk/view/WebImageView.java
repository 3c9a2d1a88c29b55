/*
 * Fetches an image by URL on a new thread, decodes it there and hands the bitmap back to the
 * view's thread through post.
 */
package com.Elmetec.Adsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * An ImageView that loads its image from a URL off the main thread.
 */
public class WebImageView extends ImageView {

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURL(final String url) {
        // A null or empty URL leaves the current image as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // decodeStream gives null for data it cannot decode, which then clears the
                    // image; network errors are only logged.
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // post runs the update on the UI thread, because setImageBitmap must not be
                    // called from this worker.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    Log.w("adsdk", "image " + url + ": " + e);
                }
            }
        }).start();
    }
}
