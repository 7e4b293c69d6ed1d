/*
 * Reports one ad event per call: reportAdBehavior logs the key identifiers, then builds an
 * AdBehaviorTracker.AdBehaviorData through the tracker's singleton and passes it to
 * trackAdBehavior. While building it, the method adds the app's package name and scales revenue by
 * 0.97. The public int constants are the codes callers pass for ad type and behavior, and the two
 * private switches turn them into Chinese labels used only in log lines. Every step sits in one
 * try block, so any Exception is logged rather than thrown to the caller.
 */
package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.utils.AdBehaviorTracker;

/**
 * 广告埋点上报工具类（轻量化）
 * 统一处理广告请求、展示、点击、跳过、关闭等行为的数据上报
 *
 * 注意：
 * - 通过 AdBehaviorTracker 上报
 */
public class AdBehaviorReporter {

    private static final String TAG = "AdBehaviorReporter";

    // 广告类型常量
    public static final int AD_TYPE_REWARD_VIDEO = 1;  // 激励视频
    /**
     * Type codes are not contiguous (1, 2, 4, 5, 7); a value outside this set is still reported
     * unchanged, and only its log label becomes 未知.
     */
    public static final int AD_TYPE_SPLASH = 2;        // 开屏广告
    public static final int AD_TYPE_INTERSTITIAL = 4;  // 插屏广告
    public static final int AD_TYPE_NATIVE = 5;        // 原生广告
    public static final int AD_TYPE_BANNER = 7;        // Banner广告

    // 广告行为类型常量
    public static final int AD_BEHAVIOR_REQUEST = 1;   // 请求
    public static final int AD_BEHAVIOR_SHOW = 2;      // 展示
    public static final int AD_BEHAVIOR_SKIP = 3;      // 跳过
    public static final int AD_BEHAVIOR_CLOSE = 4;     // 关闭
    public static final int AD_BEHAVIOR_CLICK = 5;     // 点击

    /**
     * 记录广告行为的主方法（完整参数）
     *
     * @param adType         广告类型（AD_TYPE_*）
     * @param adBehavior     广告行为（AD_BEHAVIOR_*）
     * @param groupId        广告分组id
     * @param adRequestId    单次广告产生的id
     * @param adUniqueId     广告id
     * @param model          广告位id（placementId）
     * @param adApi          使用的api
     * @param revenue        预估收益（乘以0.97后上报）
     * @param adcp           广告标识符
     * @param isSuccess      是否成功
     * @param reqStartTime   广告请求开始时间
     * @param showTime       广告展示时间
     * @param errorCode      错误码
     */
    public static void reportAdBehavior(
            int adType,
            int adBehavior,
            String groupId,
            String adRequestId,
            String adUniqueId,
            String model,
            String adApi,
            double revenue,
            String adcp,
            boolean isSuccess,
            int reqStartTime,
            int showTime,
            String errorCode
    ) {
        // Logging happens before the tracker is touched, so these lines appear even when building
        // or tracking the record then fails.
        try {
            Log.i(TAG, "========================================");
            Log.i(TAG, "=== 执行广告埋点上报 ===");
            Log.i(TAG, "广告类型：" + getAdTypeDescription(adType));
            Log.i(TAG, "行为：" + getBehaviorDescription(adBehavior));
            Log.i(TAG, "groupId: " + groupId);
            Log.i(TAG, "adUniqueId: " + adUniqueId);
            Log.i(TAG, "adRequestId: " + adRequestId);
            Log.i(TAG, "placementId: " + model);
            Log.i(TAG, "========================================");

            // 通过 AdBehaviorTracker 上报
            AdBehaviorTracker tracker = AdBehaviorTracker.getInstance();
            // The argument order here differs from this method's own. The package name goes
            // between adBehavior and adType, and model is passed after revenue as the placement
            // id. Revenue example: 2.0 becomes 1.94, and 0.5 becomes 0.485.
            AdBehaviorTracker.AdBehaviorData data = tracker.createAdBehaviorData(
                    groupId,
                    adRequestId,
                    adUniqueId,
                    adBehavior,
                    MyApplication.getContext().getPackageName(),
                    adType,
                    adApi,
                    revenue * 0.97,  // 预估收益 × 0.97
                    model,
                    adcp,
                    isSuccess,
                    reqStartTime,
                    showTime,
                    errorCode
            );
            // The record is fully built before it is handed over; the following log line prints it
            // through AdBehaviorData's own string form.
            tracker.trackAdBehavior(data);
            
            // 打印详细的上报数据
            Log.d(TAG, "上报的数据" + data);

            Log.i(TAG, ">>> [上报已入队] ID: " + adUniqueId + ", 类型：" + adType + ", 行为：" + adBehavior);
            Log.i(TAG, "========================================");

        } catch (Exception e) {
            // A failure in any step, including obtaining the package name, ends here, and callers
            // receive no signal.
            Log.e(TAG, "记录广告行为失败", e);
        }
    }

    /**
     * 获取广告类型描述（用于日志）
     */
    private static String getAdTypeDescription(int adType) {
        switch (adType) {
            case AD_TYPE_REWARD_VIDEO:
                return "激励视频";
            case AD_TYPE_SPLASH:
                return "开屏广告";
            case AD_TYPE_INTERSTITIAL:
                return "插屏广告";
            case AD_TYPE_NATIVE:
                return "原生广告";
            case AD_TYPE_BANNER:
                return "Banner广告";
            default:
                // Example: adType 3 logs as 未知(3).
                return "未知(" + adType + ")";
        }
    }

    /**
     * 获取行为描述（用于日志）
     */
    private static String getBehaviorDescription(int behavior) {
        switch (behavior) {
            case AD_BEHAVIOR_REQUEST:
                return "请求";
            case AD_BEHAVIOR_SHOW:
                return "展示";
            case AD_BEHAVIOR_SKIP:
                return "跳过";
            case AD_BEHAVIOR_CLOSE:
                return "关闭";
            case AD_BEHAVIOR_CLICK:
                return "点击";
            default:
                // Example: behavior 0 logs as 未知(0).
                return "未知(" + behavior + ")";
        }
    }
}
