package com.Elmetec.Adsdk.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.Elmetec.Adsdk.callback.AdListener;

/**
 * The controls laid over a NiceVideoPlayer, told of each play state in its codes (1 preparing,
 * 2 prepared, 3 playing, 4 paused, 7 completed, -1 error).
 */
public abstract class NiceVideoPlayerController extends FrameLayout {

    protected NiceVideoPlayer mNiceVideoPlayer;
    protected int mCurrentVolume;

    public NiceVideoPlayerController(Context context) {
        super(context);
    }

    public void setNiceVideoPlayer(NiceVideoPlayer niceVideoPlayer) {
        mNiceVideoPlayer = niceVideoPlayer;
    }

    public abstract void startTimeCount();

    public abstract void setListener(AdListener listener);

    public abstract void onPlayStateChanged(int playState);

    public abstract void setVideoTime(int videoTime);

    public abstract void setVolume(int volume);
}
