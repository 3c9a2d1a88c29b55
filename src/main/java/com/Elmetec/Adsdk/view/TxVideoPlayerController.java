/*
 * Overlays an ad video with a countdown, a delayed close button, a volume toggle and a banner for
 * the promoted game, all filled from AppConfig.receiveVideoMsg. The player pushes state codes into
 * onPlayStateChanged, which shows or hides the loading view, reports progress through
 * DataReportUtil and starts or pauses a one-second Timer. The timer thread only decrements
 * mTimeNumer and posts each value to mHandler, so every view change happens on the main thread.
 * Close clicks and playback failure go to the AdListener given to setListener, which must be set
 * before playback starts or the player reports a failure.
 */
package com.Elmetec.Adsdk.view;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.common.AppConfig;
import com.Elmetec.Adsdk.framework.utils.DataReportUtil;

import java.util.Timer;
import java.util.TimerTask;

public class TxVideoPlayerController extends NiceVideoPlayerController implements View.OnClickListener {


    /**
     * Message code for one countdown tick; the message carries the seconds left in obj.
     */
    private static final int UPDATE_CONTER = 11;

    /**
     * Message code that makes the handler pick the volume icon from the device ringer mode.
     */
    private static final int UPDATE_VOLUME_BTN = 12;

    private Timer mCountTimer;
    private TimerTask mCountTask;
    private Button mCloseBtn;
    private LinearLayout mBanner;
    private TextView mRestTime;

    private boolean isDownloading = false;

    private Context mContext;
    private Button mDownloadBtn;
    private RoundImageView mAppIcon;
    private TextView mRewardTv;
    private AdListener mCallbackListener;

    private Button mVolumeBtn;

    /**
     * Seconds still to show; set by setVideoTime and decremented on the timer thread after each
     * tick is posted.
     */
    private int mTimeNumer;
    private int mTotalTime;
    private AudioManager mAudioManager;

    private static final int MODEL_SILENT = 1;
    private static final int MODEL_NOMAL = 2;
    private LinearLayout countTimeLayout;
    /**
     * Number of ticks handled on the main thread since construction; it is never reset, so pauses
     * do not restart it.
     */
    private int mPlayTime = 0;
    /**
     * Tick count after which the close button appears; 0 means the countdown never reveals it.
     */
    private int mCloseTime =0;
    private LinearLayout mLoading;
    private RelativeLayout mControllLayout;
    /**
     * Volume last applied by the toggle; starts at 1 so the first click can mute when the player
     * volume is positive.
     */
    private int mLastVolume = 1;

    public TxVideoPlayerController(@NonNull Context context) {
        super(context);
        mContext = context;
        init();
    }

    private void init() {
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // The layout and every view below are looked up by resource name through
        // AppConfig.resourceId rather than generated R constants.
        LayoutInflater.from(mContext).inflate(AppConfig.resourceId(mContext,"jmad_video_palyer_controller","layout"), this, true);
        mRestTime = findViewById(AppConfig.resourceId(mContext,"count_time","id"));
        mBanner = findViewById(AppConfig.resourceId(mContext,"banner","id"));
        mCloseBtn = findViewById(AppConfig.resourceId(mContext,"close_btn","id"));
        mVolumeBtn = findViewById(AppConfig.resourceId(mContext,"volume_btn","id"));
        mLoading = findViewById(AppConfig.resourceId(mContext,"loading","id"));
        mControllLayout = findViewById(AppConfig.resourceId(mContext,"controll_rl","id"));

        // Only close and volume get listeners here; the download button does not exist until the
        // delayed banner runnable inflates it.
        mCloseBtn.setOnClickListener(this);
        mVolumeBtn.setOnClickListener(this);

        // Fill the banner with the game info after a short delay
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int rid = AppConfig.resourceId(mContext,"jmad_banner_container","layout");
                // With a non-null root, inflate attaches the layout to mBanner and returns
                // mBanner, so the lookups below search inside the banner.
                View view = LayoutInflater.from(mContext).inflate(rid,mBanner);

                String starCount = "(" + AppConfig.receiveVideoMsg.getStarCount() + ")";
                TextView mTitle = view.findViewById(AppConfig.resourceId(mContext,"mainTitleView","id"));
                mTitle.setText(AppConfig.receiveVideoMsg.getGameName());
                TextView mStarCount = view.findViewById(AppConfig.resourceId(mContext,"tv_starCount","id"));
                mStarCount.setText(starCount);
                // mDownloadBtn stays null for the first two seconds, so onClick cannot match a
                // download click before then.
                mDownloadBtn = view.findViewById(AppConfig.resourceId(mContext,"download_btn","id"));
                mDownloadBtn.setText(AppConfig.receiveVideoMsg.getDownloadBtn());
                mDownloadBtn.setOnClickListener(TxVideoPlayerController.this);
                mAppIcon = view.findViewById(AppConfig.resourceId(mContext,"app_icon","id"));
                mAppIcon.setImageURL(AppConfig.receiveVideoMsg.getIcon());
            };
        },2000);

        countTimeLayout = findViewById(AppConfig.resourceId(mContext,"count_time_layout","id"));
        // An empty close time gives 0; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException out of the constructor.
        mCloseTime = TextUtils.isEmpty(AppConfig.receiveVideoMsg.getCloseTime())?0:Integer.parseInt(AppConfig.receiveVideoMsg.getCloseTime());
    }

    @Override
    public void startTimeCount() {
        // The null check keeps a second timer from starting; because pauseTimeCount nulls the
        // field, a later call builds a new timer that continues from the current mTimeNumer,
        // unless the count already ran past 0.
        if (mCountTimer == null && mTimeNumer >= 0) {
            mCountTimer = new Timer();
            mCountTask = new TimerTask() {
                @Override
                public void run() {
                    // The value is read before the decrement and the first run has no delay, so
                    // for a 15-second video the handler receives 15, 14, … down to 0.
                    Message message = mHandler.obtainMessage(UPDATE_CONTER);
                    message.obj = mTimeNumer;
                    mHandler.sendMessage(message);
                    mTimeNumer = mTimeNumer - 1;

                }
            };
            mCountTimer.schedule(mCountTask, 0, 1000);
        }
   }

    /**
     * A cancelled Timer cannot be scheduled again, so the reference is dropped and startTimeCount
     * creates a fresh one.
     */
    public void pauseTimeCount(){
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer = null;
        }
    }

    @Override
    public void setListener(AdListener callbackListener){
        mCallbackListener = callbackListener;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Codes handled: -1 failure, 1 shows the loading view, 2 only logs, 3 hides loading, shows
        // controls and starts counting, 4 pauses counting, 7 completion.
        switch (playState) {
            case NiceVideoPlayer.STATE_ERROR:
                // Reaches the listener directly, so setListener must already have been called.
                mCallbackListener.fail("");
                break;
            case NiceVideoPlayer.STATE_PREPARING:
                DataReportUtil.reportAdRequest(AppConfig.CURRENT_AD_PLATFORM, AppConfig.AD_REWARD, AppConfig.SELF_PLATFORM_ADID, AppConfig.GAME_AD_TAG, AppConfig.AD_ACTION_PREPARE_LOAD);
                mLoading.setVisibility(VISIBLE);
                break;
            case NiceVideoPlayer.STATE_PREPARED:
                Log.e("adsdk","==  STATE_PREPARED  ==");
                break;
            case NiceVideoPlayer.STATE_PLAYING:
                DataReportUtil.reportAdRequest(AppConfig.CURRENT_AD_PLATFORM, AppConfig.AD_REWARD, AppConfig.SELF_PLATFORM_ADID, AppConfig.GAME_AD_TAG, AppConfig.AD_ACTION_START_PLAY);
                mLoading.setVisibility(GONE);
                mControllLayout.setVisibility(VISIBLE);
                // Each return to state 3 calls this again; the null guard lets it resume after a
                // pause instead of stacking timers.
                startTimeCount();
                break;
            case NiceVideoPlayer.STATE_PAUSED:
                pauseTimeCount();
                break;
            case NiceVideoPlayer.STATE_COMPLETED:
                onPlayCompleted();
                break;
            default:
                break;
        }
    }

    /**
     * On completion the countdown is hidden and the banner content, including the download button,
     * is removed.
     */
    private void onPlayCompleted() {
        countTimeLayout.setVisibility(GONE);
        mBanner.removeAllViews();
        showPage();
    }

    @Override
    public void setVideoTime(int videoTime) {
        Log.i("adsdk","setVideoTime=--------");
        // Both counters take the same value; nothing here resets mPlayTime, so call this before
        // playback reaches state 3.
        mTimeNumer = videoTime;
        mTotalTime = videoTime;
    }

    private void showPage(){
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void setVolume(int volume) {
        Log.i("adsdk","setVolume--> "+volume);
        Message message = mHandler.obtainMessage(UPDATE_VOLUME_BTN);
        mHandler.sendMessage(message);
    }

    public void onClick(View v) {
        if (v == mCloseBtn) {
            mCallbackListener.Success("");
        } else if (v == mVolumeBtn) {
            // mCurrentVolume and mNiceVideoPlayer are inherited from NiceVideoPlayerController.
            mCurrentVolume = mNiceVideoPlayer.getVolume();
            Log.i("btsdk","mCurrentVolume = " +mCurrentVolume);
            // Mutes only when both the player volume and the last applied volume are positive;
            // after muting mLastVolume is 0, so the next click always takes the restore branch and
            // applies whatever getVolume returned.
            if (mCurrentVolume > 0 && mLastVolume > 0){
                Log.i("btsdk","1");
                mVolumeBtn.setBackgroundResource(AppConfig.resourceId(mContext,"jmad_voice_off", "drawable"));
                mNiceVideoPlayer.setPlayerVolume(0);//设置静音
                mLastVolume = 0;
            } else{
                Log.i("btsdk","2");
                mVolumeBtn.setBackgroundResource(AppConfig.resourceId(mContext,"jmad_voice_on", "drawable"));
                mNiceVideoPlayer.setPlayerVolume(mCurrentVolume);
                mLastVolume = mCurrentVolume;
                mVolumeBtn.setVisibility(VISIBLE);
            }
        } else if(v == mDownloadBtn){
            openUrl();
        }
    }

    private void startDownload() {
        if (isDownloading) {
            Toast.makeText(mContext, "正在下载", Toast.LENGTH_SHORT).show();
            return;
        }
        isDownloading = true;
    }

    private void openUrl() {
        Uri content_url = Uri.parse(AppConfig.receiveVideoMsg.getDownloadUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
        mContext.startActivity(intent);
    }

    private void showTips() {
        mNiceVideoPlayer.pause();
    }

    public boolean onTouch(View v, MotionEvent event) {

        return false;
    }


    /**
     * 判断是否处于静音模式
     *
     * @param context
     * @return true 处于静音模式，false 未处于静音模式
     */
    public boolean isSlientMode(Context context) {
        // The AudioManager is fetched lazily from the given context if the constructor did not set
        // it.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        Log.e("btsdk","mAudioManager.getRingerMode() =  " + mAudioManager.getRingerMode());
        //0 RINGER_MODE_SILENT
        if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return true;
        }
        return false;
    }

    /**
     * 设置静音模式
     *
     * @param context
     * @param mode    对应不同模式
     */
    public void setMute(Context context, int mode) {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Only modes 1 and 2 change the ringer mode; any other value leaves it untouched.
        switch (mode) {
            case MODEL_SILENT:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            case MODEL_NOMAL:
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
        }
    }

    /**
     * Bound to the main looper so messages sent from the Timer thread update views on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_CONTER:
                    // obj holds the boxed Integer set in the timer task.
                    int time = (int) msg.obj;
                    mRestTime.setText(time + "");
                    mPlayTime++;
                    // Example with a close time of 5: mPlayTime reaches 6 on the sixth tick, about
                    // five seconds after counting starts, and the button is shown from then on.
                    if(mCloseTime>0) {
                        if (mPlayTime > mCloseTime) {
                            mCloseBtn.setVisibility(VISIBLE);
                        }
                    }
                    Log.e("CircularCountDownBar", "Call setProgress(canvas)");

                    // Stops the timer after 0 is displayed, unless a pause already stopped it.
                    if(time==0 && mCountTimer != null){
                        mCountTimer.cancel();
                        mCountTimer = null;
                    }
                    break;
                case UPDATE_VOLUME_BTN:
                    /**
                     * 判断静音  true
                     */
                    if (isSlientMode(mContext)) {
                        Log.i("adsdk","setVolume--> slient");
                        mVolumeBtn.setBackgroundResource(AppConfig.resourceId(mContext,"jmad_voice_off","drawable"));
                        mNiceVideoPlayer.setPlayerVolume(0);
                    } else {
                        Log.i("adsdk","setVolume--> no slient");
                        mVolumeBtn.setBackgroundResource(AppConfig.resourceId(mContext,"jmad_voice_on","drawable"));
                    }
                    break;

            }

        }
    };
}
