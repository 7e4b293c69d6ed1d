/*
 * Reports whether banner ads may show by reading AdConfig's banner switch. The context is not
 * read, and logResult only adds a debug log line with the answer.
 */
package com.priratra.chengziqipao.utils;

import android.content.Context;
import android.util.Log;

import com.priratra.chengziqipao.AdConfig;

/**
 * 广告开关检查（总开关、服务端用户配置与福利配置合并后的结果见 AdConfig）
 */
public final class AdSwitchChecker {
    private static final String TAG = "AdSwitchChecker";

    private AdSwitchChecker() {
    }

    /**
     * 是否允许展示横幅广告
     *
     * @param logResult 是否输出检查结果日志
     */
    public static boolean canShowBanner(Context context, boolean logResult) {
        boolean enabled = AdConfig.isBannerAdsEnabled();
        if (logResult) {
            Log.d(TAG, "横幅广告开关: " + enabled);
        }
        return enabled;
    }
}
