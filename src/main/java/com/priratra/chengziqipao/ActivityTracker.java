/*
 * Keeps a count of started activities in MyApplication and uses its edges to tell the ad
 * controllers when the app as a whole comes to the foreground or leaves it. onActivityStarted
 * raises the count. When the count rises from 0, it queues an onAppForeground call with the
 * application context on the reward controller's task runner and on the interstitial controller's
 * main-thread runner. onActivityStopped lowers the count, and when it reaches 0 it queues a
 * runnable with argument 0 on each controller in the same way. Every resume also calls
 * MyApplication.startOpenAppCall.
 */
package com.priratra.chengziqipao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import ad.flow.AdSdkHub;
import ad.flow.AdSdkManager;
import ad.flow.CacheActionRunnable;
import ad.flow.InterstitialActionRunnable;
import ad.flow.InterstitialController;
import ad.flow.RewardVideoController;

public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final MyApplication application;

    public ActivityTracker(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityResumed(Activity activity) {
        // Runs on each resume, not only the first, so moving between activities inside the app
        // also reaches startOpenAppCall.
        MyApplication.startOpenAppCall(this.application);
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStarted(Activity activity) {
        MyApplication myApplication = this.application;
        // The count is read before it is raised, so a value of 0 here means this is the first
        // activity started since the count was last 0.
        int startedActivityCount = MyApplication.getStartedActivityCount(myApplication);
        MyApplication.setStartedActivityCount(myApplication, startedActivityCount + 1);
        // Only the first started activity triggers this
        if (startedActivityCount == 0) {
            AdSdkManager adSdkManager = AdSdkHub.instance;
            RewardVideoController pollingController = adSdkManager.rewardController;
            // getClass() only forces a null check; a missing controller throws
            // NullPointerException here before any task is queued.
            pollingController.getClass();
            Context applicationContext = myApplication.getApplicationContext();
            pollingController.runTask(() -> pollingController.onAppForeground(applicationContext));
            InterstitialController interstitialController = adSdkManager.interstitialController;
            interstitialController.getClass();
            Context interstitialContext = myApplication.getApplicationContext();
            interstitialController.runOnMain(() -> interstitialController.onAppForeground(interstitialContext));
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityStopped(Activity activity) {
        MyApplication myApplication = this.application;
        // Clamped at 0 so a stop with no matching start cannot drive the count negative: from 0 it
        // stays 0, whereas -1 would make the next start read -1 and skip the foreground branch.
        MyApplication.setStartedActivityCount(myApplication, Math.max(0, MyApplication.getStartedActivityCount(myApplication) - 1));
        if (MyApplication.getStartedActivityCount(myApplication) == 0) {
            AdSdkManager adSdkManager = AdSdkHub.instance;
            RewardVideoController pollingController = adSdkManager.rewardController;
            pollingController.getClass();
            pollingController.runTask(new CacheActionRunnable(pollingController, 0));
            InterstitialController interstitialController = adSdkManager.interstitialController;
            interstitialController.getClass();
            interstitialController.runOnMain(new InterstitialActionRunnable(interstitialController, 0));
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivityPaused(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
}
