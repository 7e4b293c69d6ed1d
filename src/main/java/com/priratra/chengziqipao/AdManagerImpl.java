/*
 * Implements AdManager on top of the single AdSdkHub.instance manager. One of the initialize
 * overloads must run first: preload, banner and interstitial calls return early while appContext
 * is null. The reward flows share the rewardGranted flag. Each flow resets it to false, installs
 * its own listener through setRewardCallback, and then shows or loads the ad. That listener sets
 * the flag when the SDK grants a reward, and the close callback reads it to decide the outcome.
 * Placement IDs come from the manager's configured ids when these are non-empty, otherwise from
 * AdPlacementStore.
 */
package com.priratra.chengziqipao;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.priratra.chengziqipao.utils.AdTriggerPoint;

import java.util.LinkedHashMap;
import java.util.Map;

import ad.flow.AdSdkHub;
import ad.flow.AdSdkManager;
import ad.flow.InterstitialController;
import ad.flow.RewardVideoListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class AdManagerImpl implements AdManager {
    /**
     * Set by either initialize overload. It stays null until then, which turns preloadRewardAd,
     * showBannerAd and showInterstitialAd into no-ops.
     */
    public Context appContext;
    /**
     * Written by the reward listeners and read on close. Each flow resets it before its ad, so a
     * reward from an earlier ad never counts for a later one.
     */
    public boolean rewardGranted;

    @Override // com.priratra.chengziqipao.AdManager
    public final void destroy() {
        AdSdkHub.instance.release();
        Log.d("AdManager", "广告管理器销毁");
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final int getButtonCooldown() {
        // Falls back to 0 when ActivityHolder has no context, when the key is absent, or when
        // reading the preferences throws.
        int i = 0;
        try {
            Context context = ActivityHolder.appContext;
            if (context != null) {
                i = context.getSharedPreferences("ad_config_prefs", 0).getInt("button_cooldown", 0);
            }
            return i;
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Unlike the single-argument overload, this one does not call the SDK's init. It only
     * overwrites the manager's banner, interstitial and reward ids for values that are non-empty,
     * keeping the previous id for empty ones, and then preloads a reward ad. The object must be a
     * Context, or the cast throws.
     */
    @Override // com.priratra.chengziqipao.AdManager
    public final void initialize(Object obj, TakuAdConfig takuAdConfig) {
        Context context = (Context) obj;
        this.appContext = context;
        AdSdkManager adSdkManager = AdSdkHub.instance;
        String str = takuAdConfig.getBannerId();
        String str2 = takuAdConfig.getInterstitialId();
        String str3 = takuAdConfig.getRewardedVideoId();
        if (!str.isEmpty()) {
            adSdkManager.bannerId = str;
            Log.i("TakuSDKMgr", "\u9354\u3126\u20ac\u4f7d\ue195\u7f03?Banner ID: ".concat(str));
        }
        if (!str2.isEmpty()) {
            adSdkManager.interstitialId = str2;
            Log.i("TakuSDKMgr", "\u9354\u3126\u20ac\u4f7d\ue195\u7f03?Interstitial ID: ".concat(str2));
        }
        if (!str3.isEmpty()) {
            adSdkManager.rewardedId = str3;
            Log.i("TakuSDKMgr", "\u9354\u3126\u20ac\u4f7d\ue195\u7f03?Rewarded Video ID: ".concat(str3));
        }
        Log.d("AdManager", "广告管理器动态广告ID已设置");
        String rewardPlacementId = adSdkManager.getRewardPlacementId(context);
        // A reward ad is preloaded only when the manager can resolve a non-empty reward placement
        // id. Otherwise initialization finishes without a preload.
        if (rewardPlacementId != null && rewardPlacementId.length() != 0) {
            adSdkManager.loadRewardAd(context, rewardPlacementId, 2);
            Log.d("AdManager", "已预加载激励视频广告");
        }
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final boolean isRewardAdReady() {
        return AdSdkHub.instance.rewardController.isAdReady();
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final void preloadRewardAd() {
        // Before initialize this does nothing, because there is no stored context to load with.
        Context context = this.appContext;
        if (context != null) {
            AdSdkManager adSdkManager = AdSdkHub.instance;
            String rewardPlacementId = adSdkManager.getRewardPlacementId(context);
            if (rewardPlacementId != null && rewardPlacementId.length() != 0) {
                adSdkManager.loadRewardAd(context, rewardPlacementId, 2);
                Log.d("AdManager", "已预加载激励视频广告");
            }
        }
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final void showBannerAd(Object obj) {
        Context context = this.appContext;
        if (context == null) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) obj;
        AdSdkManager adSdkManager = AdSdkHub.instance;
        String str = adSdkManager.bannerId;
        String str2 = "";
        // With no configured banner id, the first entry of the placement map is used. The map is a
        // LinkedHashMap, so that is the first inserted entry. If no placement exists either, an
        // empty string is passed to createBannerAd.
        if (str == null || str.isEmpty()) {
            // The banner placements are loaded once and cached in AdPlacementStore. If
            // getPlacements returns null, the lookup is simply tried again on the next call.
            if (AdPlacementStore.bannerPlacements == null) {
                AdPlacementStore.bannerPlacements = AdPlacementStore.getPlacements(context, "banner");
            }
            LinkedHashMap linkedHashMap = AdPlacementStore.bannerPlacements;
            if (linkedHashMap != null && !linkedHashMap.isEmpty()) {
                Object next = linkedHashMap.values().iterator().next();
                str2 = (String) next;
            }
        } else {
            str2 = adSdkManager.bannerId;
        }
        adSdkManager.createBannerAd(context, str2, viewGroup, AdTriggerPoint.BANNER_READ_BOTTOM);
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final void showInterstitialAd() {
        Context context = this.appContext;
        // Interstitials need an Activity. If initialize received an application context, this
        // method always returns without showing anything.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            return;
        }
        AdSdkManager adSdkManager = AdSdkHub.instance;
        String str = adSdkManager.interstitialId;
        String str2;
        if (str != null && !str.isEmpty()) {
            str2 = adSdkManager.interstitialId;
        } else {
            // Unlike banner placements, the interstitial placements are looked up again on every
            // call, and the first value of the map is taken.
            Map map = AdPlacementStore.getInterstitialPlacements(activity);
            str2 = "";
            if (map != null && !map.isEmpty()) {
                Object next = ((LinkedHashMap) map).values().iterator().next();
                str2 = (String) next;
            }
        }
        InterstitialController interstitialController = adSdkManager.interstitialController;
        Context applicationContext = activity.getApplicationContext();
        // The preload is posted to the main thread with the application context. show is called
        // right after without waiting for it, so whether an ad appears depends on what the
        // controller already has.
        interstitialController.runOnMain(new InterstitialPreloadTask(interstitialController, applicationContext, str2, 4, 1));
        adSdkManager.interstitialController.show(activity, AdTriggerPoint.INTER_MAIN, false, 0, 0);
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final void showRewardedAd(String str, Function0 function0) {
        Activity activity = ActivityHolder.currentActivity;
        if (activity == null) {
            Log.e("AdManager", "当前Activity为空，无法显示广告");
            return;
        }
        // Cleared before the listener is installed, so only a reward for this ad can unlock
        // function0.
        this.rewardGranted = false;
        AdSdkManager adSdkManager = AdSdkHub.instance;
        String rewardPlacementId = adSdkManager.getRewardPlacementId(activity);
        if (rewardPlacementId != null && rewardPlacementId.length() != 0) {
            AdTriggerPoint adTriggerPoint;
            // Maps the trigger name to an AdTriggerPoint by exact, case-sensitive match. For
            // example, "REWARDED_OUT" gives REWARDED_OUT, while any unknown name falls back to
            // REWARDED_MAIN. A null str throws NullPointerException, as any switch on a null
            // String does.
            switch (str) {
                case "REWARDED_READER_OPEN":
                    adTriggerPoint = AdTriggerPoint.REWARDED_READER_OPEN;
                    break;
                case "REWARDED_MAIN":
                    adTriggerPoint = AdTriggerPoint.REWARDED_MAIN;
                    break;
                case "REWARDED_LISTEN":
                    adTriggerPoint = AdTriggerPoint.REWARDED_LISTEN;
                    break;
                case "REWARDED_READER":
                    adTriggerPoint = AdTriggerPoint.REWARDED_READER;
                    break;
                case "REWARDED_OUT":
                    adTriggerPoint = AdTriggerPoint.REWARDED_OUT;
                    break;
                case "REWARDED_LISTEN_DETAIL":
                    adTriggerPoint = AdTriggerPoint.REWARDED_LISTEN_DETAIL;
                    break;
                default:
                    adTriggerPoint = AdTriggerPoint.REWARDED_MAIN;
                    break;
            }
            // The listener must be in place before show, so that the grant and close events of
            // this ad reach RewardAdCallback. That callback runs function0 on close only if the
            // reward was granted.
            adSdkManager.setRewardCallback(new RewardAdCallback(activity, this, function0, 1));
            // show returns false when nothing is ready to play. The user then gets a toast, and
            // function0 is never called for this request.
            if (!adSdkManager.rewardController.show(activity, adTriggerPoint, false, 0, 0)) {
                Log.w("AdManager", "广告未准备好，无法显示");
                Toast.makeText(activity, "暂无可用广告，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Log.e("AdManager", "激励广告位ID为空，无法显示广告");
        Toast.makeText(activity, "暂无可用广告，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final void initialize(Object obj) {
        // Full SDK start-up through AdSdkHub.instance.init. The argument must be a Context.
        Context context = (Context) obj;
        this.appContext = context;
        AdSdkHub.instance.init(context);
        Log.d("AdManager", "广告管理器初始化完成");
    }

    /**
     * Same flow as the String overload, but with the trigger fixed to REWARDED_MAIN and callback
     * kind 0.
     */
    @Override // com.priratra.chengziqipao.AdManager
    public final void showRewardedAd(Function0 function0) {
        Activity activity = ActivityHolder.currentActivity;
        if (activity == null) {
            Log.e("AdManager", "当前Activity为空，无法显示广告");
            return;
        }
        this.rewardGranted = false;
        AdSdkManager adSdkManager = AdSdkHub.instance;
        String rewardPlacementId = adSdkManager.getRewardPlacementId(activity);
        if (rewardPlacementId != null && rewardPlacementId.length() != 0) {
            adSdkManager.setRewardCallback(new RewardAdCallback(activity, this, function0, 0));
            if (!adSdkManager.rewardController.show(activity, AdTriggerPoint.REWARDED_MAIN, false, 0, 0)) {
                Log.w("AdManager", "广告未准备好，无法显示");
                Toast.makeText(activity, "暂无可用广告，请稍后再试", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Log.e("AdManager", "激励广告位ID为空，无法显示广告");
        Toast.makeText(activity, "暂无可用广告，请稍后再试", Toast.LENGTH_SHORT).show();
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final void loadAd(AdCallback callback) {
        Activity activity = ActivityHolder.currentActivity;
        // Prefers the foreground Activity and falls back to the context stored by initialize.
        Context context = activity != null ? activity : this.appContext;
        if (context == null) {
            Log.e("AdManager", "当前Context为空，无法加载广告");
            callback.onAdLoadFailed("context is null");
            return;
        }
        this.rewardGranted = false;
        AdSdkManager adSdkManager = AdSdkHub.instance;
        String rewardPlacementId = adSdkManager.getRewardPlacementId(context);
        if (rewardPlacementId == null || rewardPlacementId.length() == 0) {
            Log.e("AdManager", "激励广告位ID为空，无法加载广告");
            callback.onAdLoadFailed("激励广告位ID为空");
            return;
        }
        // Translates SDK events into AdCallback calls. A show failure is reported as onAdClosed,
        // so callers see a close without a reward.
        adSdkManager.setRewardCallback(new RewardVideoListener() {
            @Override
            public void onAdLoaded() {
                callback.onAdLoaded();
            }

            @Override
            public void onAdLoadFailed(String placementId, String error) {
                callback.onAdLoadFailed(error);
            }

            @Override
            public void onAdPlayStart(String placementId) {
                Log.d("AdManager", "激励广告开始播放");
            }

            @Override
            public void onAdPlayEnd(String placementId) {
                Log.d("AdManager", "激励广告播放结束");
            }

            @Override
            public void onAdShowFailed(String placementId, String code, String message) {
                Log.e("AdManager", "激励广告播放失败：" + code + ", " + message);
                callback.onAdClosed();
            }

            @Override
            public void onRewardGranted(String placementId) {
                AdManagerImpl.this.rewardGranted = true;
                callback.onAdRewarded();
            }

            @Override
            public void onAdClosed(String placementId) {
                callback.onAdClosed();
            }
        });
        // An ad that is already ready is reported as loaded at once and no new load starts.
        // Otherwise the load's result arrives through the listener above.
        if (adSdkManager.rewardController.isAdReady()) {
            callback.onAdLoaded();
            return;
        }
        adSdkManager.loadRewardAd(context, rewardPlacementId, 3);
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final void showAdNow(boolean showFlag) {
        Activity activity = ActivityHolder.currentActivity;
        if (activity == null) {
            Log.e("AdManager", "当前Activity为空，无法显示广告");
            return;
        }
        if (!AdSdkHub.instance.rewardController.show(activity, AdTriggerPoint.REWARDED_WELFARE, showFlag, 0, 0)) {
            Log.w("AdManager", "广告未准备好，无法显示");
            Toast.makeText(activity, "暂无可用广告，请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final boolean preloadAd() {
        preloadRewardAd();
        return isRewardAdReady();
    }

    @Override // com.priratra.chengziqipao.AdManager
    public final void showAd(Function1<? super Boolean, Unit> onResult) {
        // onResult receives false when there is no activity, when show fails, or when the SDK
        // reports a show failure. On close it receives the rewardGranted flag.
        Activity activity = ActivityHolder.currentActivity;
        if (activity == null) {
            Log.e("AdManager", "当前Activity为空，无法显示广告");
            onResult.invoke(false);
            return;
        }
        this.rewardGranted = false;
        AdSdkManager adSdkManager = AdSdkHub.instance;
        adSdkManager.setRewardCallback(new RewardVideoListener() {
            @Override
            public void onAdLoaded() {
                Log.d("AdManager", "激励广告加载成功");
            }

            @Override
            public void onAdLoadFailed(String placementId, String error) {
                Log.e("AdManager", "激励广告加载失败：" + placementId + ", " + error);
            }

            @Override
            public void onAdPlayStart(String placementId) {
                Log.d("AdManager", "激励广告开始播放");
            }

            @Override
            public void onAdPlayEnd(String placementId) {
                Log.d("AdManager", "激励广告播放结束");
            }

            @Override
            public void onAdShowFailed(String placementId, String code, String message) {
                Log.e("AdManager", "激励广告播放失败：" + code + ", " + message);
                onResult.invoke(false);
            }

            @Override
            public void onRewardGranted(String placementId) {
                AdManagerImpl.this.rewardGranted = true;
            }

            @Override
            public void onAdClosed(String placementId) {
                onResult.invoke(AdManagerImpl.this.rewardGranted);
            }
        });
        // Unlike the other reward flows, this does not check for a reward placement id first. It
        // relies on show returning false when nothing can be played.
        if (!adSdkManager.rewardController.show(activity, AdTriggerPoint.REWARDED_OUT, false, 0, 0)) {
            Log.w("AdManager", "广告未准备好，无法显示");
            Toast.makeText(activity, "暂无可用广告，请稍后再试", Toast.LENGTH_SHORT).show();
            onResult.invoke(false);
        }
    }
}
