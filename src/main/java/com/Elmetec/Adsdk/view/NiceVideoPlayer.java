/*
 * Plays the own ad's video. restart creates a MediaPlayer for the URL in AppConfig.receiveVideoMsg
 * and prepares it asynchronously. onPrepared reports the length and volume to the controller and
 * starts playback, and onCompletion answers the listener. Every state change goes through
 * setState, which forwards the code to the controller, so setController must run before restart.
 * The TextureView hands the player its surface when the surface appears, and detaching from the
 * window releases the player.
 */
package com.Elmetec.Adsdk.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.common.AppConfig;

/**
 * Plays the video of AppConfig.receiveVideoMsg with MediaPlayer under a controller, telling the
 * controller each play state; its listener gets Success when the video completes.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * The codes passed to the controller; pause and restart move only between 3 and 4.
     */
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
    static final int STATE_COMPLETED = 7;

    private int mState = STATE_IDLE;
    private MediaPlayer mMediaPlayer;
    private NiceVideoPlayerController mController;
    private AdListener mListener;
    private final AudioManager mAudioManager;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setController(NiceVideoPlayerController controller) {
        // Replaces an earlier controller both as the receiver of states and as a child view.
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        mController.setNiceVideoPlayer(this);
        addView(mController, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setListener(AdListener listener) {
        mListener = listener;
    }

    /**
     * Starts playback the first time, without waiting for the surface, and resumes after pause().
     */
    public void restart() {
        // Only IDLE builds a player, so restart while preparing or playing does nothing. After
        // onDetachedFromWindow the state is IDLE again, and the next restart builds a new player.
        if (mState == STATE_IDLE) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            try {
                mMediaPlayer.setDataSource(AppConfig.receiveVideoMsg.getVideoUrl());
                mMediaPlayer.prepareAsync();
                setState(STATE_PREPARING);
            } catch (Exception e) {
                Log.w("adsdk", "video: " + e);
                setState(STATE_ERROR);
            }
        } else if (mState == STATE_PAUSED) {
            mMediaPlayer.start();
            setState(STATE_PLAYING);
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    /**
     * The device's music volume.
     */
    public int getVolume() {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Sets this player's own volume, as a share of the device's maximum music volume.
     */
    public void setPlayerVolume(int volume) {
        if (mMediaPlayer != null) {
            // Example: volume 5 with a maximum of 15 sets both channels to 0.33. The device's
            // stream volume is left unchanged.
            float level = (float) volume / mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setVolume(level, level);
        }
    }

    private void setState(int state) {
        mState = state;
        mController.onPlayStateChanged(state);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        setState(STATE_PREPARED);
        // The duration is cut to whole seconds, so 15500 ms gives 15. The controller sees PREPARED
        // before this and PLAYING after start.
        mController.setVideoTime(mp.getDuration() / 1000);
        mController.setVolume(getVolume());
        mp.start();
        setState(STATE_PLAYING);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setState(STATE_COMPLETED);
        // Answers Success with an empty string, so mListener must be set by this point.
        mListener.Success("");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w("adsdk", "video error " + what + ", " + extra);
        setState(STATE_ERROR);
        // Returning true marks the error as handled, so MediaPlayer does not follow it with
        // onCompletion and the listener gets no answer.
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(new Surface(surface));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            // Set directly, not through setState, so the controller is not told of this reset.
            mState = STATE_IDLE;
        }
    }
}
