/*
 * Full-screen, title-less activity that plays the reward ad video and then shows an end page for
 * the promoted game, with texts and images from AppConfig.receiveVideoMsg. The controller's
 * listener ends the activity on close or failure, while the player's listener replaces the video
 * layout with the page layout when it reports success. The back key is swallowed, so the activity
 * ends only through a close button or a failure, and every exit goes through finishActivity, which
 * reports the outcome and notifies JimiAdSDK.mAdListener.
 */
package com.Elmetec.Adsdk.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Elmetec.Adsdk.api.JimiAdSDK;
import com.Elmetec.Adsdk.callback.AdListener;
import com.Elmetec.Adsdk.common.AppConfig;
import com.Elmetec.Adsdk.framework.utils.DataReportUtil;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class VideoPlayActivity extends Activity implements View.OnClickListener {

    private NiceVideoPlayer mNiceVideoPlayer;
    private IjkMediaPlayer mPlayer;
    private TxVideoPlayerController mPlayerController;
    private LinearLayout mVideoPlayerLinearLayout;
    private RelativeLayout mPageLayout;

    private Button mCloseBtn;
    private Button mDownloadBtn;
    private RoundImageView mAppIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("adsdk","VideoPlayActivity --> onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(AppConfig.resourceId(this,"jmad_reward_view","layout"));
        initView();
    }

    private void initView() {

        mNiceVideoPlayer = findViewById(AppConfig.resourceId(this,"nice_video_player","id"));
        // The controller is built in code and handed to the player; its close button ends the
        // activity as a close, a playback failure as a failure.
        mPlayerController = new TxVideoPlayerController(this);
        mPlayerController.setListener(new AdListener() {
            @Override
            public void Success(Object object) {
                finishActivity(true);
            }

            @Override
            public void fail(String e) {
                finishActivity(false);
            }
        });
        mNiceVideoPlayer.setController(mPlayerController);
        // The callback reads mVideoPlayerLinearLayout and mPageLayout when it fires, so assigning
        // them a few lines later is enough.
        mNiceVideoPlayer.setListener(new AdListener() {
            @Override
            public void Success(Object object) {
                mVideoPlayerLinearLayout.setVisibility(View.GONE);
                mPageLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(String e) {
                finishActivity(false);
            }
        });

        // The video layout starts visible and the end page hidden; the player's success callback
        // swaps them.
        mVideoPlayerLinearLayout = findViewById(AppConfig.resourceId(this,"ll_video_player","id"));
        mVideoPlayerLinearLayout.setVisibility(View.VISIBLE);
        mPageLayout = findViewById(AppConfig.resourceId(this,"ll_page","id"));
        mPageLayout.setVisibility(View.GONE);

        // The end page is filled at creation, long before it becomes visible.
        String starCount = "("+AppConfig.receiveVideoMsg.getStarCount()+")";
        TextView mTitle = findViewById(AppConfig.resourceId(this,"mainTitleView","id"));
        mTitle.setText(AppConfig.receiveVideoMsg.getGameName());
        TextView mDesc = findViewById(AppConfig.resourceId(this,"tv_gameDesc","id"));
        mDesc.setText(AppConfig.receiveVideoMsg.getGameDesc());
        TextView mStarCount = findViewById(AppConfig.resourceId(this,"tv_starCount","id"));
        mStarCount.setText(starCount);
        mDownloadBtn = findViewById(AppConfig.resourceId(this,"download_btn","id"));
        mDownloadBtn.setText(AppConfig.receiveVideoMsg.getDownloadBtn());
        mDownloadBtn.setOnClickListener(this);
        mAppIcon = findViewById(AppConfig.resourceId(this,"app_icon","id"));
        mAppIcon.setImageURL(AppConfig.receiveVideoMsg.getIcon());
        mCloseBtn = findViewById(AppConfig.resourceId(this,"page_close_btn","id"));
        mCloseBtn.setOnClickListener(this);

        WebImageView imagePage = findViewById(AppConfig.resourceId(this,"image_page","id"));
        imagePage.setImageURL(AppConfig.receiveVideoMsg.getAdBg());

    }

    /**
     * isClose true reports outcome code "2", false reports "99"; in both cases the host's listener
     * receives Success before the activity finishes.
     */
    private void finishActivity(boolean isClose) {
        JimiAdSDK.getAd();
        if(isClose){
            DataReportUtil.reportAdRequest(AppConfig.CURRENT_AD_PLATFORM, AppConfig.AD_REWARD, AppConfig.SELF_PLATFORM_ADID, AppConfig.GAME_AD_TAG, AppConfig.AD_ACTION_FINISH);
        } else {
            DataReportUtil.reportAdRequest(AppConfig.CURRENT_AD_PLATFORM, AppConfig.AD_REWARD, AppConfig.SELF_PLATFORM_ADID, AppConfig.GAME_AD_TAG, AppConfig.AD_ACTION_UNKOWN);
        }
        // The SDK-wide listener is optional, so it is null-checked before being notified.
        if(JimiAdSDK.mAdListener!=null) {
            JimiAdSDK.mAdListener.Success("");
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("adsdk","VideoPlayActivity --> onPause");
        mNiceVideoPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("adsdk","VideoPlayActivity --> onResume");
        // onResume also runs right after onCreate, so restart is called when the activity is first
        // shown as well as after each pause.
        mNiceVideoPlayer.restart();
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true consumes every back-key event, both press and release, so the system
        // never handles it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 拦截返回键
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        Log.e("sdktest","-------onClick-----");
        // The end page's close button exits the same way as the controller's close button.
        if(v == mCloseBtn){
            finishActivity(true);
        }
        // The download button opens the download URL with ACTION_VIEW in whatever app handles it.
        if(v == mDownloadBtn){
            Uri content_url = Uri.parse(AppConfig.receiveVideoMsg.getDownloadUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
            startActivity(intent);
        }
    }
}
