/*
 * Process-wide singleton that repeats SmAntiFraud.create while the app is in the foreground,
 * driven by activity resume events. init stores the option and registers lifecycle callbacks on
 * the Application. scheduleUpload moves a three-state machine (idle, scheduled, running) and posts
 * uploadTask on a main-looper Handler after a delay taken from the option. stop blocks further
 * scheduling and unregisters the callbacks. The state field is shared between the posted task, the
 * callbacks and scheduleUpload.
 */
package com.ishumei.smantifraud;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ForegroundMonitor {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCHEDULED = 1;
    public static final int STATE_RUNNING = 2;
    public static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sets RUNNING before the foreground check. If the app is in the background, state stays
     * RUNNING, so the next onActivityResumed calls scheduleUpload and the SDK is created right
     * then. In the foreground it returns to IDLE and creates at once.
     */
    public final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            state = STATE_RUNNING; // 标记任务执行中
            if (isForeground()) {
                state = STATE_IDLE;
                SmAntiFraud.create(ContextHolder.appContext, option);
            }
        }
    };
    public Application application;
    public SmAntiFraud.SmOption option;
    public int state = STATE_IDLE; // 当前状态
    public boolean stopped;

    public static ForegroundMonitor getInstance() {
        return INSTANCE;
    }

    public static void createSdk(ForegroundMonitor monitor) {
        monitor.createSdk();
    }

    public static SmAntiFraud.SmOption getOption(ForegroundMonitor monitor) {
        return monitor.option;
    }

    public static boolean isForeground(ForegroundMonitor monitor) {
        return monitor.isForeground();
    }

    public static int setState(ForegroundMonitor monitor, int state) {
        monitor.state = state;
        return state;
    }

    public static int getState(ForegroundMonitor monitor) {
        return monitor.state;
    }

    /**
     * Reads this process's importance; only IMPORTANCE_FOREGROUND counts, so a merely visible
     * process is treated as background.
     */
    public final boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * The interval is treated as seconds and converted to milliseconds, firing 300 s early. For
     * example, 900 gives 600000 ms. Values below 600, and 600 itself, give 300000 ms.
     */
    public final int getUploadDelay() {
        SmAntiFraud.SmOption option = this.option;
        int autoUploadDevData = option.getAutoUploadDevData();
        int defaultDelay = 300000; // 默认 5 分钟
        if (autoUploadDevData < 600) return defaultDelay;
        return (autoUploadDevData - 300) * 1000;
    }

    public void scheduleUpload() {
        if (stopped) return;

        SmAntiFraud.SmOption option = this.option;
        // Requires init to have set option first, or a NullPointerException follows. Zero or a
        // negative interval turns scheduling off.
        if (option.getAutoUploadDevData() <= 0) {
            return;
        }
        switch (state) {
            case STATE_IDLE:
                state = STATE_SCHEDULED;
                // Removing before posting keeps at most one uploadTask pending.
                handler.removeCallbacks(uploadTask);
                handler.postDelayed(uploadTask, getUploadDelay());
                break;

            // The task already ran while the app was in the background, so creation is posted
            // without delay and the cycle restarts from IDLE.
            case STATE_RUNNING:
                handler.removeCallbacks(uploadTask);
                state = STATE_IDLE;
                handler.post(() -> createSdk(this));
                break;

            // Already scheduled: the pending post keeps its original delay.
            case STATE_SCHEDULED:
            default:
                break;
        }
    }

    /**
     * 停止前台监听并移除所有回调
     */
    public void stop() {
        try {
            // Nothing in this class clears stopped, so scheduling stays off for this instance
            // after stop.
            this.stopped = true;
            this.state = STATE_IDLE;
            handler.removeCallbacks(uploadTask);
            if (application != null) {
                application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                application = null;
            }
        } catch (Throwable ignored) {
        }
    }

    private void createSdk() {
        SmAntiFraud.create(ContextHolder.appContext, option);
    }

    /**
     * option is replaced on every call, but callbacks are registered only while application is
     * null. That is the first call, or the first call after stop. A failed cast or registration is
     * swallowed.
     */
    public synchronized void init(Context context, SmAntiFraud.SmOption option) {
        try {
            this.option = option;
            if (application == null) {
                application = (Application) context.getApplicationContext();
                application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        } catch (Throwable ignored) {
        }
    }

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // 2 is STATE_RUNNING, set by an uploadTask that ran while the app was in the
            // background.
            if (state == 2) {
                scheduleUpload();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
