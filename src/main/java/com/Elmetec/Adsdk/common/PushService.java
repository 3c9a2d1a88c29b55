/*
 * Background service that periodically uploads how long the game has spent in the foreground. The
 * static onResume and onPause open and close foreground periods, adding closed ones to onLineTime.
 * A Timer started in onCreate runs Task every ONLIE_TIEM seconds; Task calls getRole, which takes
 * the total, resets the counters, and posts it with the stored token, role level and ext. The
 * counters are static and share the class lock, because the timer thread and the callers of
 * onResume and onPause touch them concurrently. onDestroy or closeSchedule cancels the shared
 * timer.
 */
package com.Elmetec.Adsdk.common;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.Elmetec.Adsdk.framework.utils.HttpUtils;
import com.Elmetec.Adsdk.framework.utils.Seference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class PushService extends Service {
    /**
     * Delay before the first upload, in ms; it is computed once at class load, so a later change
     * to ONLIE_TIEM alters the period used in onCreate but not this delay.
     */
    public static long startTime = AppConfig.ONLIE_TIEM * 1000;

    private static final String TAG = PushService.class.getSimpleName();
    /**
     * Shared by all instances; onDestroy and closeSchedule set it to null after cancelling,
     * because a cancelled Timer rejects new tasks and onCreate must build a fresh one.
     */
    private static Timer timer;
    private Task task;
    private Handler handler;
    private static long lastTime; //记录上次启动游戏(onResume)时间
    /**
     * Milliseconds from closed foreground periods not yet uploaded; lastTime 0 means no period is
     * open.
     */
    private static long onLineTime;
    private static boolean pause;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        long time = AppConfig.ONLIE_TIEM * 1000;
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new Task();
        }
        handler = new Handler();
        // Counting restarts here, so time recorded before this service was created is dropped.
        lastTime = 0;
        onLineTime = 0;
        // Repeats at a fixed delay on the timer's own thread, not the main thread.
        timer.schedule(task, startTime, time);
        Log.i(TAG, "定时任务初始化成功...");
        Log.i(TAG, "时间间隔..." + time);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Opens a foreground period; a second call without onPause restarts it from now and drops the
     * time since the first.
     */
    public static synchronized void onResume() {
        Log.i(TAG, "onResume");
        pause = false;
        lastTime = System.currentTimeMillis();
    }

    /**
     * Closes the open period and adds its length. For example, onResume at 10000 ms and onPause at
     * 25000 ms add 15000; with no open period, only the pause flag changes.
     */
    public static synchronized void onPause() {
        Log.i(TAG, "onPause");
        pause = true;
        if (lastTime == 0) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        long ontime = currentTime - lastTime;
        onLineTime += ontime;
        lastTime = 0;
    }

    public class Task extends TimerTask {

        public void run() { // task to run goes here
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault());
            Date curDate = new Date(System.currentTimeMillis());   // 获取当前时间
            String str = formatter.format(curDate);
            Log.i(TAG, "开始执行执行timer定时任务..." + str);

            getRole(); //上传在线时长

        }

    }

    public static void closeSchedule() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * 获取角色信息并上传到服务器
     */
    public void getRole() {
        int ontime;
        // Locked like onResume and onPause, which run on the main thread while this runs on the
        // timer's.
        synchronized (PushService.class) {
            long currentTime = System.currentTimeMillis();
            // The closed periods plus the open one since lastTime (none when onResume was not called).
            ontime = (int) ((onLineTime + (lastTime == 0 ? 0 : currentTime - lastTime)) / 1000);
            // Example: 30000 ms closed plus 20000 ms open gives 50 s. The counters restart so the
            // next run counts only new time; any sub-second remainder is lost in the division.
            onLineTime = 0;
            lastTime = pause ? 0 : currentTime;
        }
        Log.i(TAG, "onLineTime = " + ontime + "秒");
        // No time accumulated, so no request is sent.
        if (ontime == 0) {
            return;
        }
        Seference seference = new Seference(this);
        String token = seference.getPreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_TOKEN);
        String appKey = seference.getPreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_APPKEY);

        String level = seference.getPreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_ROLE_LEVEL);
        String ext = seference.getPreferenceData(AppConfig.PREFERENCE_FILE_NAME, AppConfig.PREFERENCE_ROLE_EXT);
        // Without a stored token nothing is sent, and the time already taken from the counters is
        // not restored.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        TreeMap<String, String> map  = new TreeMap<>();
        map.put("tk", token);
        map.put("online_seconds", ontime+"");
        map.put("level", level);
        map.put("ext", ext);

        Log.i("adsdk", "online -> level: "+level+"    ext: "+ext);

        // The TreeMap keeps its keys sorted before it goes to HttpUtils.getEncryStr with appKey;
        // the reply is only logged, and the failure callback does nothing.
        String encryStr = HttpUtils.getEncryStr(appKey, map);
        HttpUtils.doHttpReqeust(WebApi.POST, WebApi.GAME_ONLINE_URL, encryStr, new HttpUtils.StringCallback() {
            @Override
            public void onSuccess(String message) {
                Log.i("adsdk","result: "+message);
            }

            @Override
            public void onFaileure(int errorCode, Exception e) {

            }
        });


    }
}
