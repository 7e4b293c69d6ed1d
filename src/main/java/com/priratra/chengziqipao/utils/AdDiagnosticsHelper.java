/*
 * Writes a diagnostic report of the ad setup to the Android log under one tag. The report covers
 * the switches and server state read from AdConfig, the placement IDs held by AdPlacementStore,
 * whether the SDK manager and its reward and interstitial controllers are ready, and whether a
 * network is connected. performFullDiagnostics runs its four sections in a fixed order and always
 * runs all of them; diagnoseRewardVideoIssue instead stops at the first failed check. The report
 * mostly only reads, but it can fill AdPlacementStore.splashPlacements and can change the
 * interstitial controller's state.
 */
package com.priratra.chengziqipao.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.priratra.chengziqipao.AdConfig;

import java.util.LinkedHashMap;

import ad.flow.AdSdkHub;
import ad.flow.AdSdkManager;
import ad.flow.InterstitialController;
import com.priratra.chengziqipao.AdPlacementStore;

/**
 * 广告诊断助手类
 * 用于检测和日志化广告相关的配置和状态
 */
public class AdDiagnosticsHelper {
    private static final String TAG = "AdDiagnostics";

    /**
     * 执行完整的广告诊断
     * @param context 上下文对象
     */
    public static void performFullDiagnostics(Context context) {
        // The config section has no try block, so an exception from AdConfig leaves this method
        // and skips the later sections; the other three sections each catch their own exceptions.
        Log.i(TAG, "=== 开始广告系统诊断 ===");

        // 1. 检查广告配置
        diagnoseAdConfig();

        // 2. 检查广告位配置
        diagnosePlacementIds(context);

        // 3. 检查SDK状态
        diagnoseSDKStatus();

        // 4. 检查网络连接
        diagnoseNetworkAndPermissions(context);

        Log.i(TAG, "=== 广告系统诊断完成 ===");
    }

    /**
     * 检查广告配置
     */
    private static void diagnoseAdConfig() {
        Log.i(TAG, "--- 广告配置诊断 ---");

        // 检查总开关
        Log.i(TAG, "广告总开关: " + AdConfig.isAdsEnabled());

        // 检查各类型广告开关
        Log.i(TAG, "激励视频广告开关: " + AdConfig.isRewardVideoAdsEnabled());
        Log.i(TAG, "插屏广告开关: " + AdConfig.isInterstitialAdsEnabled());
        Log.i(TAG, "横幅广告开关: " + AdConfig.isBannerAdsEnabled());

        // 检查服务器配置状态
        Log.i(TAG, "是否有服务器配置: " + AdConfig.hasServerConfig());
        AdConfig.getServerConfig();

        // 无论如何都会有默认配置
        Log.i(TAG, "是否有本地配置: true");

        // The server status type and ad count are logged only when a server config exists;
        // otherwise a warning notes that defaults are in use.
        if (AdConfig.hasServerConfig()) {
            Log.i(TAG, "服务器状态类型: " + AdConfig.getServerStatusType());
            Log.i(TAG, "服务器广告数量: " + AdConfig.getServerNumberOfAds());
        } else {
            Log.w(TAG, "没有服务器配置，使用默认配置");
        }

        // 检查是否应该禁用广告
        if (!AdConfig.isAdsEnabled()) {
            // Errors are raised only for the master and reward-video switches; the interstitial
            // and banner switches get just the info lines above.
            Log.e(TAG, "❌ 广告总开关已关闭！");
        }

        if (!AdConfig.isRewardVideoAdsEnabled()) {
            Log.e(TAG, "❌ 激励视频广告开关已关闭！");
        }
    }

    /**
     * 检查广告位配置
     */
    private static void diagnosePlacementIds(Context context) {
        Log.i(TAG, "--- 广告位配置诊断 ---");

        // Any exception here, including a ClassCastException if the store returns a map that is
        // not a LinkedHashMap, skips the remaining placement checks but still lets later sections
        // run.
        try {
            // 检查激励视频广告位
            LinkedHashMap<String, String> rewardVideoPlacements =
                    (LinkedHashMap<String, String>) AdPlacementStore.getRewardVideoPlacements(context);
            // Only the "All" key is read; a map without that key prints the not-configured text
            // and then the error below.
            String rewardVideoId = rewardVideoPlacements.get("All");
            Log.i(TAG, "激励视频广告位ID: " + (rewardVideoId != null ? rewardVideoId : "未配置"));

            // An empty string passes the null check in the log line above and is printed as is,
            // but it still counts as unconfigured here.
            if (rewardVideoId == null || rewardVideoId.isEmpty()) {
                Log.e(TAG, "❌ 激励视频广告位ID未配置！");
            }

            // 检查插屏广告位
            LinkedHashMap<String, String> interstitialPlacements =
                    (LinkedHashMap<String, String>) AdPlacementStore.getInterstitialPlacements(context);
            String interstitialId = interstitialPlacements.get("All");
            Log.i(TAG, "插屏广告位ID: " + (interstitialId != null ? interstitialId : "未配置"));

            if (interstitialId == null || interstitialId.isEmpty()) {
                Log.e(TAG, "❌ 插屏广告位ID未配置！");
            }

            // 检查开屏广告位
            if (AdPlacementStore.splashPlacements == null) {
                // The splash map is loaded only while the shared static field is null, and the
                // result is stored there, so this diagnostic also fills that field. Unlike the
                // other two placements, a missing splash ID logs no error.
                AdPlacementStore.splashPlacements = AdPlacementStore.getPlacements(context, "splash");
            }
            String splashId = AdPlacementStore.splashPlacements.get("All");
            Log.i(TAG, "开屏广告位ID: " + (splashId != null ? splashId : "未配置"));

        } catch (Exception e) {
            Log.e(TAG, "检查广告位配置时出错", e);
        }
    }

    /**
     * 检查SDK状态
     */
    private static void diagnoseSDKStatus() {
        Log.i(TAG, "--- SDK状态诊断 ---");

        // AdSdkHub.instance and its controllers are used without null checks; a
        // NullPointerException from any of them is caught below.
        try {
            // 获取广告SDK中心
            AdSdkManager sdkManager = AdSdkHub.instance;

            // 检查SDK是否初始化
            boolean isInitialized = sdkManager.initialized;
            Log.i(TAG, "SDK是否已初始化: " + isInitialized);

            if (!isInitialized) {
                Log.e(TAG, "❌ SDK未初始化！");
            }

            // 检查激励视频广告是否准备好
            boolean rewardVideoReady = sdkManager.rewardController.isAdReady();
            Log.i(TAG, "激励视频广告是否准备好: " + rewardVideoReady);

            // 检查插屏广告是否准备好
            InterstitialController interstitialController = sdkManager.interstitialController;
            boolean interstitialReady = interstitialController.isInterstitialReady();
            // 已就绪且状态不为 4 时，将状态置为 3
            if (interstitialReady && interstitialController.state != 4) {
                // This is the class's only write to SDK state, so running the diagnostics changes
                // the interstitial controller whenever it reports ready.
                interstitialController.state = 3;
            }
            Log.i(TAG, "插屏广告是否准备好: " + interstitialReady);

        } catch (Exception e) {
            Log.e(TAG, "检查SDK状态时出错", e);
        }
    }

    /**
     * 检查网络连接和权限
     */
    private static void diagnoseNetworkAndPermissions(Context context) {
        Log.i(TAG, "--- 网络和权限诊断 ---");

        try {
            // 检查网络连接
            boolean isNetworkConnected = isNetworkConnected(context);
            Log.i(TAG, "网络连接状态: " + (isNetworkConnected ? "已连接" : "未连接"));

            // A disconnected network only produces a warning; no ad load is attempted.
            if (!isNetworkConnected) {
                Log.w(TAG, "⚠️ 网络未连接，可能影响广告加载");
            }

            // 检查权限（这里仅记录一些常用权限检查点）
            Log.i(TAG, "建议检查以下权限：");
            // These permission lines are fixed text; no permission is actually checked.
            Log.i(TAG, "- INTERNET");
            Log.i(TAG, "- ACCESS_NETWORK_STATE");
            Log.i(TAG, "- WRITE_EXTERNAL_STORAGE (某些SDK需要)");

        } catch (Exception e) {
            Log.e(TAG, "检查网络和权限时出错", e);
        }
    }

    /**
     * 检查网络连接状态
     */
    private static boolean isNetworkConnected(Context context) {
        try {
            // A null active network is reported as disconnected, and any exception, such as a null
            // system service, also yields false.
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            Log.e(TAG, "检查网络连接时出错", e);
            return false;
        }
    }

    /**
     * 快速检查激励视频广告问题
     * @param context 上下文对象
     */
    public static void diagnoseRewardVideoIssue(Context context) {
        Log.i(TAG, "=== 激励视频广告问题诊断 ===");

        // 1. 检查基本开关
        Log.i(TAG, "1. 检查广告开关...");
        // Each check returns at the first failure, so the closing banner is printed only when
        // every check passes.
        if (!AdConfig.isAdsEnabled()) {
            Log.e(TAG, "❌ 广告总开关已关闭");
            return;
        }

        if (!AdConfig.isRewardVideoAdsEnabled()) {
            Log.e(TAG, "❌ 激励视频广告开关已关闭");
            return;
        }

        Log.i(TAG, "✅ 广告开关正常");

        // 2. 检查广告位配置
        Log.i(TAG, "2. 检查广告位配置...");
        // This method has no try block, so an exception from the store or from the cast reaches
        // the caller.
        LinkedHashMap<String, String> rewardVideoPlacements =
                (LinkedHashMap<String, String>) AdPlacementStore.getRewardVideoPlacements(context);
        String rewardVideoId = rewardVideoPlacements.get("All");

        if (rewardVideoId == null || rewardVideoId.isEmpty()) {
            Log.e(TAG, "❌ 激励视频广告位ID未配置");
            return;
        }

        Log.i(TAG, "✅ 广告位ID: " + rewardVideoId);

        // 3. 检查SDK状态
        Log.i(TAG, "3. 检查SDK状态...");
        AdSdkManager sdkManager = AdSdkHub.instance;
        if (!sdkManager.initialized) {
            Log.e(TAG, "❌ SDK未初始化");
            return;
        }

        Log.i(TAG, "✅ SDK已初始化");

        // 4. 尝试加载广告
        Log.i(TAG, "4. 尝试加载广告...");
        // 注意：这里不实际加载广告，只是诊断

        Log.i(TAG, "=== 诊断完成 ===");
    }
}
