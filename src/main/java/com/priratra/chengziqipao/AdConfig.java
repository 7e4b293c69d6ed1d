/*
 * Keeps process-wide ad switches and ad settings as static state, merged from three sources: a
 * server AdConfigData, a local JSON asset parsed with Gson, and a per-user UserAdConfig, plus
 * welfare-center override values. updateUserAdConfig turns the user config and welfare values into
 * the per-type ENABLE_* flags. It runs when the user config or server config is set, and when a
 * welfare value changes if a user config is already present. The isXxxEnabled checks combine the
 * master ENABLE_ADS flag with a per-type flag. The setting getters read the server config first,
 * then the local config, then a hard-coded default. None of this state is synchronized except the
 * volatile ready flag.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.priratra.chengziqipao.api.model.AdConfigData;
import com.priratra.chengziqipao.api.model.SystemInfoResponse.UserAdConfig;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

public class AdConfig {
    private static final String TAG = "AdConfig";

    // ✅ 服务器广告配置已就绪标志
    private static volatile boolean sServerAdConfigReady = false;

    // 默认配置
    public static boolean ENABLE_ADS = true;
    /**
     * Splash starts off while the other types start on; resetToDefault restores these same values.
     * These public flags are overwritten whenever updateUserAdConfig runs.
     */
    public static boolean ENABLE_SPLASH_ADS = false;
    public static boolean ENABLE_BANNER_ADS = true;
    public static boolean ENABLE_INTERSTITIAL_ADS = true;
    public static boolean ENABLE_REWARD_VIDEO_ADS = true;
    public static boolean ENABLE_NATIVE_ADS = true;

    // 福利中心手动配置的各类型广告开关值（-1表示未设置，使用系统配置）
    private static int welfareSplashAdValue = -1;        // 开屏广告
    /**
     * Only -1 means "not set". Any other value is read as a boolean by a non-zero test, so 2
     * counts as enabled just like 1.
     */
    private static int welfareRewardAdValue = -1;        // 激励视频广告
    private static int welfareBannerAdValue = -1;        // 信息流banner广告
    private static int welfareFeedAdValue = -1;          // 信息流广告
    private static int welfareInterstitialAdValue = -1;  // 全局定时插屏广告

    // 服务器配置（运行时更新，最高优先级）
    private static AdConfigData serverConfig = null;
    /**
     * Filled only by loadLocalConfig and never cleared by resetToDefault, so the fallback getters
     * keep using asset values after a reset.
     */
    private static AdConfigData localConfig = null;

    // 当前用户的广告配置
    private static UserAdConfig currentUserAdConfig = null;

    /**
     * 检查是否启用广告
     */
    public static boolean isAdsEnabled() {
        return ENABLE_ADS;
    }

    /**
     * 检查是否启用开屏广告
     */
    public static boolean isSplashAdsEnabled() {
        // The master switch gates every type. With ENABLE_ADS false, this returns false even when
        // ENABLE_SPLASH_ADS is true.
        return ENABLE_ADS && ENABLE_SPLASH_ADS;
    }

    /**
     * 检查是否启用横幅广告
     */
    public static boolean isBannerAdsEnabled() {
        return ENABLE_ADS && ENABLE_BANNER_ADS;
    }

    /**
     * 检查是否启用插屏广告
     */
    public static boolean isInterstitialAdsEnabled() {
        return ENABLE_ADS && ENABLE_INTERSTITIAL_ADS;
    }

    /**
     * 检查是否启用激励视频广告
     */
    public static boolean isRewardVideoAdsEnabled() {
        return ENABLE_ADS && ENABLE_REWARD_VIDEO_ADS;
    }

    /**
     * 检查是否启用原生广告
     */
    public static boolean isNativeAdsEnabled() {
        return ENABLE_ADS && ENABLE_NATIVE_ADS;
    }


    /**
     * 从 SystemInfoResponse 的用户广告配置同步广告开关状态
     */
    public static void setCurrentUserAdConfig(UserAdConfig userConfig) {
        // A null config is ignored. The previous user config, the flags and the manager state all
        // stay as they were.
        if (userConfig == null) return;

        currentUserAdConfig = userConfig;
        // The flags are recomputed before the config is passed to InterstitialPositionManager and
        // before the page interstitial config is refreshed.
        updateUserAdConfig();

        // 同步到管理器
        InterstitialPositionManager.getInstance().setUserAdConfig(userConfig);
        InterstitialAdManager.getInstance().refreshPageInterstitialConfig();
    }

    /**
     * 根据当前用户广告配置与福利配置重新计算各广告开关
     */
    private static void updateUserAdConfig() {
        // Without a user config, the flags keep their current values. Stored welfare values are
        // applied on the next call that has a config.
        if (currentUserAdConfig == null) return;

        // 更新激励视频广告启用状态（福利配置与系统配置双重控制）
        if (welfareRewardAdValue == -1) {
            // With no welfare override, the system value alone decides, and any non-zero value
            // enables the type. For example, rewardAd=2 gives true.
            ENABLE_REWARD_VIDEO_ADS = currentUserAdConfig.getRewardAd() != 0;
        } else {
            boolean welfareEnabled = welfareRewardAdValue != 0;
            boolean systemEnabled = currentUserAdConfig.getRewardAd() != 0;
            // The welfare value can only narrow the system switch. Welfare 1 with system 0 gives
            // false, and welfare 0 with system 1 also gives false.
            ENABLE_REWARD_VIDEO_ADS = welfareEnabled && systemEnabled;
            Log.i(TAG, ">>> Reward: 福利=" + welfareEnabled + ", 系统=" + systemEnabled + ", 最终=" + ENABLE_REWARD_VIDEO_ADS);
        }

        // 更新开屏广告启用状态（福利配置与系统配置双重控制）
        if (welfareSplashAdValue == -1) {
            ENABLE_SPLASH_ADS = currentUserAdConfig.getSplashAd() != 0;
        } else {
            boolean welfareEnabled = welfareSplashAdValue != 0;
            boolean systemEnabled = currentUserAdConfig.getSplashAd() != 0;
            ENABLE_SPLASH_ADS = welfareEnabled && systemEnabled;
            Log.i(TAG, ">>> Splash: 福利=" + welfareEnabled + ", 系统=" + systemEnabled + ", 最终=" + ENABLE_SPLASH_ADS);
        }

        // 更新Banner广告启用状态（福利配置与系统配置双重控制）
        if (welfareBannerAdValue == -1) {
            ENABLE_BANNER_ADS = currentUserAdConfig.getBannerAd() != 0;
        } else {
            boolean welfareEnabled = welfareBannerAdValue != 0;
            boolean systemEnabled = currentUserAdConfig.getBannerAd() != 0;
            ENABLE_BANNER_ADS = welfareEnabled && systemEnabled;
            Log.i(TAG, ">>> Banner: 福利=" + welfareEnabled + ", 系统=" + systemEnabled + ", 最终=" + ENABLE_BANNER_ADS);
        }

        // 更新原生/Feed广告启用状态（福利配置与系统配置双重控制）
        if (welfareFeedAdValue == -1) {
            ENABLE_NATIVE_ADS = currentUserAdConfig.getFeedAd() != 0;
        } else {
            boolean welfareEnabled = welfareFeedAdValue != 0;
            boolean systemEnabled = currentUserAdConfig.getFeedAd() != 0;
            ENABLE_NATIVE_ADS = welfareEnabled && systemEnabled;
            Log.i(TAG, ">>> Feed: 福利=" + welfareEnabled + ", 系统=" + systemEnabled + ", 最终=" + ENABLE_NATIVE_ADS);
        }

        // 更新插屏广告启用状态(全局定时或页面定时)（福利配置与系统配置双重控制）
        boolean interstitialSwitch = currentUserAdConfig.getGlobalInterstitialAd() != 0 || currentUserAdConfig.getPageInterstitialAd() != 0;
        if (welfareInterstitialAdValue == -1) {
            ENABLE_INTERSTITIAL_ADS = interstitialSwitch;
        } else {
            boolean welfareEnabled = welfareInterstitialAdValue != 0;
            boolean systemEnabled = interstitialSwitch;
            ENABLE_INTERSTITIAL_ADS = welfareEnabled && systemEnabled;
            Log.i(TAG, ">>> Interstitial: 福利=" + welfareEnabled + ", 系统=" + systemEnabled + ", 最终=" + ENABLE_INTERSTITIAL_ADS);
        }

        Log.i(TAG, ">>> 用户级别配置同步完成");
    }

    /**
     * 获取当前用户广告配置
     */
    public static UserAdConfig getCurrentUserAdConfig() {
        return currentUserAdConfig;
    }

    /**
     * 检查是否有用户级别广告配置
     */
    public static boolean hasUserAdConfig() {
        return currentUserAdConfig != null;
    }

    /**
     * 加载本地配置文件
     */
    public static void loadLocalConfig(Context context) {
        if (context == null) {
            Log.w(TAG, "Context 为空，无法加载本地配置");
            return;
        }

        try {
            InputStream inputStream = context.getAssets().open("ad_config_local.json");
            // The whole asset is read into one buffer whose size comes from available(), then
            // decoded as UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            String json = new String(buffer, "UTF-8");
            Gson gson = new Gson();
            // If parsing produces null, localConfig is overwritten with null and the getters fall
            // through to their defaults. Parse exceptions go to the generic catch below.
            localConfig = gson.fromJson(json, AdConfigData.class);

            if (localConfig != null) {
                Log.i(TAG, "✅=== 本地配置加载成功 ===✅");
                Log.i(TAG, "📋 statusType: " + localConfig.getStatusType());
                Log.i(TAG, "📋 numberOfAds: " + localConfig.getNumberOfAds());
                Log.i(TAG, "📋 titleOfAds: " + localConfig.getTitleOfAds());
                Log.i(TAG, "📋 combineInterstitial: " + localConfig.getCombineInterstitial());
                Log.i(TAG, "📋 isFallback: " + localConfig.getIsFallback());
                Log.i(TAG, "==============================");
            } else {
                Log.w(TAG, "本地配置解析结果为空");
            }

        } catch (FileNotFoundException e) {
            // When the file is missing, localConfig keeps whatever an earlier successful load
            // stored, or stays null.
            Log.e(TAG, "本地配置文件未找到", e);
        } catch (Exception e) {
            Log.e(TAG, "加载本地配置失败", e);
        }
    }

    /**
     * 从服务器更新配置
     */
    public static void updateFromServer(AdConfigData config) {
        if (config == null) return;

        // 保底机制：服务器返回 statusType=0 时，保留历史有效值
        if (config.getStatusType() == 0 && serverConfig != null && serverConfig.getStatusType() != 0) {
            config.setStatusType(serverConfig.getStatusType());
        }

        serverConfig = config;

        boolean shouldEnableAds = (config.getStatusType() != 0);
        Log.i(TAG, ">>> 收到服务器配置，statusType: " + config.getStatusType());

        // ENABLE_ADS is assigned only when statusType is non-zero, so it can only be set to true
        // here. A statusType of 0 leaves the master switch at its current value.
        if (config.getStatusType() != 0) {
            ENABLE_ADS = shouldEnableAds;
        }

        // Re-derives the per-type flags. This does nothing until setCurrentUserAdConfig has
        // supplied a user config.
        updateUserAdConfig();
    }

    /**
     * 重置为默认配置
     */
    public static void resetToDefault() {
        // Clears the server config, the user config and all welfare overrides. The local config
        // and the server-ready flag are kept.
        serverConfig = null;
        currentUserAdConfig = null;
        ENABLE_ADS = true;
        ENABLE_BANNER_ADS = true;
        ENABLE_INTERSTITIAL_ADS = true;
        ENABLE_REWARD_VIDEO_ADS = true;
        ENABLE_NATIVE_ADS = true;
        ENABLE_SPLASH_ADS = false;
        welfareSplashAdValue = -1;
        welfareRewardAdValue = -1;
        welfareBannerAdValue = -1;
        welfareFeedAdValue = -1;
        welfareInterstitialAdValue = -1;
    }

    public static boolean hasServerConfig() {
        return serverConfig != null;
    }

    public static int getServerStatusType() {
        // Default is 3 when neither a server config nor a local config is loaded.
        int result = 3;
        if (serverConfig != null) {
            result = serverConfig.getStatusType();
            Log.i(TAG, "🔍 使用服务器配置 statusType: " + result);
        } else if (localConfig != null) {
            result = localConfig.getStatusType();
            Log.i(TAG, "🔍 使用本地配置 statusType: " + result);
        } else {
            Log.i(TAG, "🔍 使用默认 statusType: " + result);
        }
        return result;
    }

    public static int getServerNumberOfAds() {
        // Once a server config exists, its value is returned as is, even 0, and the local config
        // is not consulted.
        if (serverConfig != null) return serverConfig.getNumberOfAds();
        if (localConfig != null) return localConfig.getNumberOfAds();
        return 3;
    }

    public static String getServerTitleOfAds() {
        // An empty or null server title falls through to the local title instead of being
        // returned.
        if (serverConfig != null && !TextUtils.isEmpty(serverConfig.getTitleOfAds())) return serverConfig.getTitleOfAds();
        if (localConfig != null && !TextUtils.isEmpty(localConfig.getTitleOfAds())) return localConfig.getTitleOfAds();
        return null;
    }

    /**
     * Order is server imageOfAds, then local imageOfAds, then local openScreenImage. The server's
     * openScreenImage is not consulted here.
     */
    public static String getServerImageOfAds() {
        if (serverConfig != null) {
            String serverImage = serverConfig.getImageOfAds();
            if (!TextUtils.isEmpty(serverImage)) return serverImage;
        }
        if (localConfig != null) {
            String localImage = localConfig.getImageOfAds();
            if (!TextUtils.isEmpty(localImage)) return localImage;
            String openScreenImage = localConfig.getOpenScreenImage();
            if (!TextUtils.isEmpty(openScreenImage)) return openScreenImage;
        }
        return null;
    }

    public static List<String> getServerImageJson() {
        // An empty list is treated like a missing one, so an empty server list falls back to the
        // local list.
        if (serverConfig != null && serverConfig.getImageJson() != null && !serverConfig.getImageJson().isEmpty())  return serverConfig.getImageJson();
        if (localConfig != null && localConfig.getImageJson() != null && !localConfig.getImageJson().isEmpty()) return localConfig.getImageJson();
        return null;
    }


    /**
     * 根据广告观看次数获取背景图片
     * 
     * @param adCount 广告观看次数，超出数组范围时使用最后一个元素
     * @return 背景图片URL，如果数组为空或选中的元素为空，返回默认的imageOfAds
     */
    public static String getImageOfAdsByAdCount(int adCount) {
        List<String> imageJsonList = getServerImageJson();

        // 如果数组存在且不为空，根据广告观看次数选择
        if (imageJsonList != null && !imageJsonList.isEmpty()) {
            // 广告次数超出数组长度时，使用最后一个索引
            int index = Math.min(adCount, imageJsonList.size() - 1);

            String selectedImage = imageJsonList.get(index);
            // A blank entry does not try neighboring entries; it falls back to
            // getServerImageOfAds.
            if (!TextUtils.isEmpty(selectedImage)) {
                String url = selectedImage.trim();
                Log.d(TAG, "根据广告次数选择背景图片: adCount=" + adCount + ", index=" + index + ", url=" + url);
                return url;
            }
        }
        
        // 回退到使用默认的imageOfAds
        Log.d(TAG, "imageJson为空或无效，回退到使用 imageOfAds");
        return getServerImageOfAds();
    }

    public static String getServerOpenScreenImage() {
        // Unlike the title and image getters, a server config returns its value even when it is
        // null or empty, with no fallback to the local config.
        if (serverConfig != null) return serverConfig.getOpenScreenImage();
        if (localConfig != null) return localConfig.getOpenScreenImage();
        return null;
    }

    public static AdConfigData getServerConfig() {
        return serverConfig;
    }

    public static List<String> getPopupWords() {
        // Same server-then-local order as the other list getters; null means neither source has
        // any words.
        if (serverConfig != null && serverConfig.getPopupWords() != null && !serverConfig.getPopupWords().isEmpty()) return serverConfig.getPopupWords();
        if (localConfig != null && localConfig.getPopupWords() != null && !localConfig.getPopupWords().isEmpty()) return localConfig.getPopupWords();
        return null;
    }


    // ==================== ButtonSettings 配置获取方法 ====================

    /**
     * 获取下标0 button1的文本值（内置模式按钮文本）
     *
     * @return 内置模式按钮文本，默认为 "看广告"
     */
    public static String getBuiltInModeButtonText() {
        // 1. 优先从服务器配置获取
        if (serverConfig != null && serverConfig.getButtonSettings() != null
                && serverConfig.getButtonSettings().size() > 0) {
            // A server entry counts only when enabled == 1 and its text is non-empty. For example,
            // a server entry with enabled 0 falls through to the local entry.
            AdConfigData.ButtonSetting setting = serverConfig.getButtonSettings().get(0);
            if (setting != null && setting.getEnabled() == 1) {
                String text = setting.getButton1Text();
                if (text != null && !text.isEmpty()) {
                    Log.d(TAG, "从下标 0 找到内置模式按钮文本：" + text);
                    return text;
                }
            }
        }

        // 2. 从本地配置获取
        if (localConfig != null && localConfig.getButtonSettings() != null
                && localConfig.getButtonSettings().size() > 0) {
            // The local entry ignores the enabled field and only needs non-empty button1 text.
            AdConfigData.ButtonSetting setting = localConfig.getButtonSettings().get(0);
            if (setting != null && setting.getButton1Text() != null && !setting.getButton1Text().isEmpty()) {
                String text = setting.getButton1Text();
                Log.d(TAG, "从本地配置下标 0 找到内置模式按钮文本：" + text);
                return text;
            }
        }

        // 3. 返回默认值
        Log.d(TAG, "未找到下标 0 的配置，返回默认值：看广告");
        return "看广告";
    }

    /**
     * 获取下标1 button1的文本值（外置模式按钮文本）
     *
     * @return 外置模式按钮文本，默认为 "看广告"
     */
    public static String getExternalModeButtonText() {
        // 1. 优先从服务器配置获取
        if (serverConfig != null && serverConfig.getButtonSettings() != null
                && serverConfig.getButtonSettings().size() > 1) {
            // Same rules as the built-in text, but reads index 1, so the list needs at least two
            // entries.
            AdConfigData.ButtonSetting setting = serverConfig.getButtonSettings().get(1);
            if (setting != null && setting.getEnabled() == 1) {
                String text = setting.getButton1Text();
                if (text != null && !text.isEmpty()) {
                    Log.d(TAG, "从下标 1 找到外置模式按钮文本：" + text);
                    return text;
                }
            }
        }

        // 2. 从本地配置获取
        if (localConfig != null && localConfig.getButtonSettings() != null
                && localConfig.getButtonSettings().size() > 1) {
            // As with index 0, the local entry is used regardless of its enabled field.
            AdConfigData.ButtonSetting setting = localConfig.getButtonSettings().get(1);
            if (setting != null && setting.getButton1Text() != null && !setting.getButton1Text().isEmpty()) {
                String text = setting.getButton1Text();
                Log.d(TAG, "从本地配置下标 1 找到外置模式按钮文本：" + text);
                return text;
            }
        }

        // 3. 返回默认值
        Log.d(TAG, "未找到下标 1 的配置，返回默认值：看广告");
        return "看广告";
    }

    // ==================== 合并插屏广告配置获取方法 ====================

    /**
     * 获取服务器配置的合并插屏广告值
     *
     * @return 合并插屏值（1=开启合并插屏，0=关闭合并插屏，默认=1）
     */
    public static int getServerCombineInterstitial() {
        // 1. 优先从服务器配置获取
        if (serverConfig != null) {
            // A loaded server config wins even when its value is 0, which turns combining off. The
            // default of 1 applies only when no config is loaded.
            return serverConfig.getCombineInterstitial();
        }
        // 2. 从本地配置获取
        if (localConfig != null) {
            return localConfig.getCombineInterstitial();
        }
        // 3. 返回默认值（默认开启合并）
        return 1;
    }

    /**
     * 检查是否启用合并插屏广告
     *
     * @return true=启用合并插屏，false=不启用合并插屏
     */
    public static boolean isCombineInterstitialEnabled() {
        // Only exactly 1 counts as enabled; 0, 2 or a negative value gives false.
        return getServerCombineInterstitial() == 1;
    }


    /**
     * 获取服务器配置的按钮冷却值
     *
     * @return 冷却值，默认=0
     */
    public static int getServerButtonCooldown() {
        // 1. 优先从服务器配置获取
        if (serverConfig != null) {
            // As with the combine value, a loaded server config is returned without checking the
            // value, and the default is 0.
            return serverConfig.getButtonCooldown();
        }
        // 2. 从本地配置获取
        if (localConfig != null) {
            return localConfig.getButtonCooldown();
        }
        // 3. 返回默认值
        return 0;
    }

    // ==================== 福利中心广告开关设置方法 ====================

    /**
     * 设置开屏广告开关值（福利中心手动配置）
     * @param value 0=关闭, 1=开启, -1=使用系统配置
     */
    public static void setWelfareSplashAdValue(int value) {
        // The value is always stored. The flags are recomputed now only if a user config exists;
        // otherwise setCurrentUserAdConfig applies the value later.
        welfareSplashAdValue = value;
        Log.i(TAG, ">>> 设置福利配置 Splash 值: " + value);
        // 重新计算最终开关
        if (currentUserAdConfig != null) {
            updateUserAdConfig();
        }
    }

    /**
     * 设置激励视频广告开关值（福利中心手动配置）
     * @param value 0=关闭, 1=开启, -1=使用系统配置
     */
    public static void setWelfareRewardAdValue(int value) {
        // Same pattern as the splash setter, but affects only ENABLE_REWARD_VIDEO_ADS.
        welfareRewardAdValue = value;
        Log.i(TAG, ">>> 设置福利配置 Reward 值: " + value);
        // 重新计算最终开关
        if (currentUserAdConfig != null) {
            updateUserAdConfig();
        }
    }

    /**
     * 设置信息流banner广告开关值（福利中心手动配置）
     * @param value 0=关闭, 1=开启, -1=使用系统配置
     */
    public static void setWelfareBannerAdValue(int value) {
        // Same pattern, affecting only ENABLE_BANNER_ADS.
        welfareBannerAdValue = value;
        Log.i(TAG, ">>> 设置福利配置 Banner 值: " + value);
        // 重新计算最终开关
        if (currentUserAdConfig != null) {
            updateUserAdConfig();
        }
    }

    /**
     * 设置信息流广告开关值（福利中心手动配置）
     * @param value 0=关闭, 1=开启, -1=使用系统配置
     */
    public static void setWelfareFeedAdValue(int value) {
        // Same pattern, affecting ENABLE_NATIVE_ADS, which the feed value controls.
        welfareFeedAdValue = value;
        Log.i(TAG, ">>> 设置福利配置 Feed 值: " + value);
        // 重新计算最终开关
        if (currentUserAdConfig != null) {
            updateUserAdConfig();
        }
    }

    /**
     * 设置全局定时插屏广告开关值（福利中心手动配置）
     * @param value 0=关闭, 1=开启, -1=使用系统配置
     */
    public static void setWelfareInterAdValue(int value) {
        // Same pattern; this value gates ENABLE_INTERSTITIAL_ADS, which also covers the page
        // interstitial switch.
        welfareInterstitialAdValue = value;
        Log.i(TAG, ">>> 设置福利配置 Interstitial 值: " + value);
        // 重新计算最终开关
        if (currentUserAdConfig != null) {
            updateUserAdConfig();
        }
    }


    // ==================== 全局定时插屏广告配置 ====================

    /**
     * 检查是否开启页面定时插屏广告
     *
     * @return true=开启定时插屏, false=关闭定时插屏
     */
    public static boolean isGlobalInterstitialEnabled() {
        if (currentUserAdConfig != null) {
            int globalInterstitialAd = currentUserAdConfig.getGlobalInterstitialAd();
            int globalInterstitialInterval = currentUserAdConfig.getGlobalInterstitialInterval();

            // globalInterstitialAd 为 1 或间隔大于 0 即视为开启
            boolean enabled = globalInterstitialAd == 1 || globalInterstitialInterval > 0;
            Log.d(TAG, "检查全局定时插屏状态：globalInterstitialAd=" + globalInterstitialAd
                    + ", globalInterstitialInterval=" + globalInterstitialInterval
                    + ", enabled=" + enabled);

            return enabled;
        }
        return false;
    }

    /**
     * 获取全局定时插屏广告间隔时间（秒）
     *
     * @return 间隔时间（秒），0=不显示，>0=每隔N秒显示一次
     */
    public static int getGlobalInterstitialInterval() {
        if (currentUserAdConfig != null) {
            int interval = currentUserAdConfig.getGlobalInterstitialInterval();
            Log.d(TAG, "获取全局定时插屏间隔：" + interval + "秒");
            // Negative intervals are clamped to 0, so callers get 0 or a positive number of
            // seconds.
            return interval > 0 ? interval : 0;
        }
        return 0;
    }

    /**
     * 标记服务器广告配置已就绪
     */
    public static void markServerAdConfigReady() {
        // Volatile so that a write on one thread is seen by isServerAdConfigReady on another.
        sServerAdConfigReady = true;
    }

    /**
     * 服务器广告配置是否已就绪
     */
    public static boolean isServerAdConfigReady() {
        return sServerAdConfigReady;
    }

}
