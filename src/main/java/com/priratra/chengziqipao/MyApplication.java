/*
 * Sets up the process-wide application state. On create it prepares the book and chapter caches,
 * and in the main process it loads ad configuration, fills welfare settings from the bundled
 * welfare.json and then fetches them remotely. It then runs a one-time initialization that starts
 * device-ID collection, the behavior trackers, activity tracking and the login chain. The login
 * chain hands control between asynchronous callbacks (box ID, token check, OAID or umID, login,
 * system info, ad SDK init), which reach this object's private steps through the public static
 * forwarders. Login is deduplicated by static flags guarded by loginLock, and the class also
 * supplies the app-wide Coil ImageLoader.
 */
package com.priratra.chengziqipao;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import ad.flow.AdSdkHub;
import ad.flow.AdSdkManager;
import ad.flow.InterstitialController;
import coil.ImageLoader;
import coil.ImageLoaderFactory;
import coil.disk.DiskCache;
import coil.memory.MemoryCache;
import coil.request.CachePolicy;

import com.anythink.core.api.ATSDK;
import com.priratra.chengziqipao.api.service.UserService;
import com.priratra.chengziqipao.utils.AdBehaviorTracker;
import com.priratra.chengziqipao.utils.DeviceIDManager;
import com.priratra.chengziqipao.utils.Tools;
import com.priratra.chengziqipao.utils.UserBehaviorTracker;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import kotlin.coroutines.EmptyCoroutineContext;

import org.json.JSONObject;

/**
 * Implements ImageLoaderFactory so that Coil builds its app-wide image loader through
 * newImageLoader instead of its own default.
 */
public class MyApplication extends Application implements ImageLoaderFactory {
    private static final String TAG = "MyApplication";
    /**
     * Assigned at the start of onCreate, so getContext returns null for any caller that runs
     * before that point.
     */
    private static MyApplication instance;
    /**
     * Process-wide cache of the server's system info; it stays null until one of the two setters
     * is called, which is what hasSystemInfo tests.
     */
    private static com.priratra.chengziqipao.api.model.SystemInfoResponse systemInfoResponse;

    /**
     * Returns the ad ID that triggerLogin sends with the login request; it is 0 until
     * setCachedAdId is called.
     */
    public static int getCachedAdId() {
        return cachedAdId;
    }

    public static void setCachedAdId(int adId) {
        cachedAdId = adId;
    }

    /**
     * Once this is set, every later triggerLogin returns early for the rest of the process, even
     * with new device IDs.
     */
    public static void markLoggedIn() {
        hasLoggedIn = true;
    }

    /**
     * Without this reset, isLoginInProgress stays true after a login attempt ends, and every later
     * triggerLogin call is skipped as a duplicate.
     */
    public static void clearLoginInProgress() {
        isLoginInProgress = false;
    }

    /**
     * Exposes the same monitor that triggerLogin synchronizes on, so outside code can change the
     * login flags under one lock.
     */
    public static Object getLoginLock() {
        return loginLock;
    }

    public static boolean hasSystemInfo() {
        return systemInfoResponse != null;
    }

    public static com.priratra.chengziqipao.api.model.SystemInfoResponse getSystemInfoResponse() {
        return systemInfoResponse;
    }

    public static void setSystemInfoResponse(com.priratra.chengziqipao.api.model.SystemInfoResponse response) {
        systemInfoResponse = response;
    }

    /**
     * Performs the same assignment as setSystemInfoResponse; both replace the cached response, and
     * passing null makes hasSystemInfo false again.
     */
    public static void cacheSystemInfoResponse(com.priratra.chengziqipao.api.model.SystemInfoResponse response) {
        systemInfoResponse = response;
    }

    /**
     * Falls back to an empty string instead of null while DeviceIDManager has not yet stored an
     * OAID.
     */
    public static String getCachedOaid() {
        if (DeviceIDManager.oaid != null) {
            return DeviceIDManager.oaid;
        }
        return "";
    }

    // 供回调类访问的静态入口
    public static int getStartedActivityCount(MyApplication application) {
        // Each forwarder below only reads, writes or calls a member of the passed-in instance, so
        // callers must hold a MyApplication reference such as getContext().
        return application.startedActivityCount;
    }

    public static void setStartedActivityCount(MyApplication application, int count) {
        application.startedActivityCount = count;
    }

    public static void applyDefaultAdSwitches(MyApplication application) {
        application.applyDefaultAdSwitchFallback();
    }

    public static void applyWelfareAdSwitches(MyApplication application) {
        application.applyWelfareAdSwitchFallback();
    }

    public static void startOpenAppCall(MyApplication application) {
        application.callOpenAppAsync();
    }

    public static void startTokenCheck(MyApplication application) {
        application.checkTokenAndLogin();
    }

    public static void startUmidFallback(MyApplication application) {
        application.fallbackToUmid();
    }

    public static void startSystemInfoFetch(MyApplication application) {
        application.fetchSystemInfoAfterLogin();
    }

    public static void startOaidLogin(MyApplication application) {
        application.handleLogin();
    }

    /**
     * Goes through triggerLogin, so requests made through this entry are also dropped after a
     * successful login or while one is in flight.
     */
    public static void requestLogin(MyApplication application, String oaid, String umid, String boxId, int loginType) {
        application.triggerLogin(oaid, umid, boxId, loginType);
    }

    // 登录锁相关
    private static final Object loginLock = new Object();
    /**
     * Both flags are static and so shared by all code in the process; triggerLogin reads and
     * writes them only inside loginLock.
     */
    private static boolean hasLoggedIn = false;
    private static boolean isLoginInProgress = false;
    /**
     * Zero means no ad ID has been set yet; the value is read at the moment triggerLogin sends the
     * login request.
     */
    private static int cachedAdId = 0;

    // 隐私敏感SDK初始化标志
    private boolean privacySensitiveInitialized = false;

    // 已启动的 Activity 数量（由生命周期回调维护）
    private int startedActivityCount = 0;

    /**
     * Returns the instance saved in onCreate, not the base Context, so callers can reach
     * MyApplication members directly.
     */
    public static MyApplication getContext() {
        return instance;
    }

    @Override
    public ImageLoader newImageLoader() {
        // 图片缓存目录
        File imageCacheDir = new File(getCacheDir(), "coil_image_cache");

        // 构建 Coil ImageLoader
        return new ImageLoader.Builder(this)
                // 启用内存缓存
                .memoryCachePolicy(CachePolicy.ENABLED)
                .memoryCache(new MemoryCache.Builder(this)
                        // 使用应用可用内存的 25%
                        .maxSizePercent(0.25)
                        // 启用强引用
                        .strongReferencesEnabled(true)
                        .build()
                )
                // 启用磁盘缓存
                .diskCachePolicy(CachePolicy.ENABLED)
                .diskCache(new DiskCache.Builder()
                        .directory(imageCacheDir)
                        // 设置最大缓存大小为 100MB
                        .maximumMaxSizeBytes(100L * 1024 * 1024)
                        // 使用2%的可用磁盘空间
                        .maxSizePercent(0.02)
                        .build()
                )
                // 是否根据 HTTP 缓存头控制缓存
                .respectCacheHeaders(false)
                // 是否启用淡入淡出动画
                .crossfade(true)
                .build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so that code reached later in onCreate can already use
        // getContext().
        instance = this;

        // 设置 ActivityHolder（书籍缓存）的 appContext
        ActivityHolder.appContext = getApplicationContext();

        // This coroutine and the two cache steps after it run in every process, because they come
        // before the main-process check.
        BuildersKt.launch(AppCoroutineScopes.appScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new HomeSyncCoroutine(2, 0, null));

        // 在低优先级后台线程迁移大章节缓存
        Thread migrationThread = new Thread(() -> {
            try {
                ActivityHolder.migrateLegacyCache();
            } catch (Exception e) {
                Log.e(TAG, "Failed to migrate large book cache", e);
            }
        }, "book-cache-migration");
        migrationThread.setPriority(Thread.MIN_PRIORITY);
        migrationThread.start();

        // 初始化章节缓存
        try {
            // Runs synchronously on the main thread; if it fails, the error is logged and startup
            // continues without an initialized chapter cache.
            IoUtil.initChapterCache(this);
        } catch (Exception e) {
            Log.e(TAG, "初始化章节缓存失败", e);
        }

        // 仅在主进程中初始化业务逻辑，避免在辅助进程中重复启动
        if (isMainProcess()) {
            getApplicationContext();
            Log.i("AppConfigManager", "AppConfigManager 初始化完成");

            // 加载本地广告配置
            try {
                // Loaded first so that the AdConfig reads below (button cooldown and statusType)
                // can see the bundled values.
                AdConfig.loadLocalConfig(this);
                Log.i(TAG, "本地广告配置加载完成");
            } catch (Exception e) {
                Log.e(TAG, "加载本地广告配置失败", e);
            }

            // 从AdConfig读取服务器下发的按钮冷却配置并保存
            try {
                // Copied into ad_config_prefs under button_cooldown, which the log treats as a
                // value in seconds, so other screens can read it from preferences.
                int serverCooldown = AdConfig.getServerButtonCooldown();
                SharedPreferences prefs = getSharedPreferences("ad_config_prefs", MODE_PRIVATE);
                prefs.edit().putInt("button_cooldown", serverCooldown).apply();
                Log.i(TAG, "按钮冷却配置已保存: " + serverCooldown + "秒");
            } catch (Exception e) {
                Log.e(TAG, "保存按钮冷却配置失败", e);
            }

            // 启动即拉取服务端广告配置（无需等待登录）
            try {
                com.priratra.chengziqipao.api.service.UserService userServiceForAd = new com.priratra.chengziqipao.api.service.UserService(this);
                // The ad configuration request is sent right away and does not depend on the login
                // chain started later in onPrivacyConsentGranted.
                userServiceForAd.fetchAdConfig();
                Log.i(TAG, "已发起服务端广告配置拉取（启动即触发，无需登录）");
            } catch (Exception e) {
                Log.e(TAG, "启动拉取广告配置失败", e);
            }

            // 同步预填充共享配置（来自本地 welfare.json，无需网络）
            prepopulateWelfareConfigFromLocal();
            // 异步尝试从Gitee拉取最新配置
            fetchWelfareConfigInBackground();

            // 根据服务端返回的 statusType 处理不同启动模式（只做日志）
            handleLaunchMode();

            // Called directly here, so the consent-gated initialization runs at every main-process
            // start; its own flag prevents a second run.
            onPrivacyConsentGranted();
        }
    }

    /**
     * 检查当前进程是否是主进程，避免在多进程中重复启动埋点与UI相关SDK
     */
    private boolean isMainProcess() {
        // A secondary process is named after the package plus a suffix, for example the package
        // name followed by ":remote", so it fails the equality test and is treated as not main.
        String current = getCurrentProcessName();
        // 取进程名失败时返回 null，视为主进程继续
        return current == null || current.equals(getPackageName());
    }

    /**
     * 获取当前进程名称
     */
    private String getCurrentProcessName() {
        // Scans the running processes for this process's pid and returns its name; it returns null
        // when no entry matches or any exception occurs.
        try {
            int pid = android.os.Process.myPid();
            android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * 异步拉取福利配置
     */
    private void fetchWelfareConfigInBackground() {
        String url = "https://gitee.com/example-owner/example-config/raw/master/jimu1009.json";
        // The fetch runs asynchronously inside Tools, and its result goes to WelfareConfigHandler,
        // which holds this application instance.
        Tools.fetchWelfareConfig(url, new WelfareConfigHandler(this));
    }

    /**
     * 福利广告开关的保守默认值：关闭所有福利控制广告
     */
    private void applyDefaultAdSwitchFallback() {
        // Sets the splash, reward, banner and feed welfare values to 0 and turns splash ads off;
        // the interstitial welfare value is left as it was.
        AdConfig.setWelfareSplashAdValue(0);
        AdConfig.setWelfareRewardAdValue(0);
        AdConfig.setWelfareBannerAdValue(0);
        AdConfig.setWelfareFeedAdValue(0);
        AdConfig.ENABLE_SPLASH_ADS = false;
        Log.i(TAG, "使用保守默认值：所有福利控制广告已关闭");
    }

    /**
     * 福利广告开关降级：优先读取缓存，其次读取本地 welfare.json，都失败时使用默认值
     */
    private void applyWelfareAdSwitchFallback() {
        // Tries three sources in order: cached preferences first, then the bundled welfare.json
        // matched by channel, and finally the all-off defaults.
        SharedPreferences prefs = getSharedPreferences("welfare_ad_config", MODE_PRIVATE);
        // A value of -1 means no cached switches exist. When a splash value is present, any other
        // missing key defaults to 1 (on).
        int splash = prefs.getInt("welfare_splash_ad", -1);
        if (splash != -1) {
            int reward = prefs.getInt("welfare_reward_ad", 1);
            int banner = prefs.getInt("welfare_banner_ad", 1);
            int feed = prefs.getInt("welfare_feed_ad", 1);
            int inter = prefs.getInt("welfare_inter_ad", 1);
            Log.i(TAG, "从缓存读取福利广告开关: inter=" + inter + ", feed=" + feed
                    + ", banner=" + banner + ", reward=" + reward + ", splash=" + splash);
            AdConfig.setWelfareSplashAdValue(splash);
            AdConfig.setWelfareRewardAdValue(reward);
            AdConfig.setWelfareBannerAdValue(banner);
            AdConfig.setWelfareFeedAdValue(feed);
            AdConfig.setWelfareInterAdValue(inter);
            return;
        }
        try {
            InputStream is = getAssets().open("welfare.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            // An empty channel or sub-channel string counts as 1. A non-numeric value makes
            // parseInt throw, which falls into the catch and applies the defaults.
            JSONObject config = Tools.matchWelfareConfig(new JSONObject(json),
                    getString(R.string.channel).isEmpty() ? 1 : Integer.parseInt(getString(R.string.channel)),
                    getString(R.string.sub_channel_id).isEmpty() ? 1
                    : Integer.parseInt(getString(R.string.sub_channel_id)));
            if (config != null) {
                // The splash switch defaults to 0 (off) when absent, while the other switches
                // default to 1 (on), which matches the cached-preference branch.
                int splashAd = config.optInt("splashAd", 0);
                int rewardAd = config.optInt("rewardAd", 1);
                int bannerAd = config.optInt("bannerAd", 1);
                int feedAd = config.optInt("feedAd", 1);
                int interAd = config.optInt("interAd", 1);
                Log.i(TAG, "从本地 welfare.json 读取广告开关: inter=" + interAd
                        + ", feed=" + feedAd + ", banner=" + bannerAd + ", reward=" + rewardAd + ", splash=" + splashAd);
                AdConfig.setWelfareSplashAdValue(splashAd);
                AdConfig.setWelfareRewardAdValue(rewardAd);
                AdConfig.setWelfareBannerAdValue(bannerAd);
                AdConfig.setWelfareFeedAdValue(feedAd);
                AdConfig.setWelfareInterAdValue(interAd);
                return;
            }
            Log.w(TAG, "本地 welfare.json 中未找到匹配配置，使用默认值");
            // Reached when welfare.json has no entry for this channel pair.
            applyDefaultAdSwitchFallback();
        } catch (Exception e) {
            Log.e(TAG, "读取本地 welfare.json 失败: " + e.getMessage(), e);
            applyDefaultAdSwitchFallback();
        }
    }


    /**
     * 预填充共享配置（来自本地 welfare.json，无需网络）
     */
    private void prepopulateWelfareConfigFromLocal() {
        try {
            // 从本地 welfare.json 读取配置
            java.io.InputStream is = getAssets().open("welfare.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            // The asset is read fully into memory and parsed as a single JSON object; the channel
            // lookup below picks one entry from it.
            JSONObject root = new JSONObject(json);

            // 根据渠道和子渠道匹配配置
            String channelStr = getString(R.string.channel);
            // The channel values come from string resources, and empty means 1. For example,
            // channel "" and sub-channel "5" are looked up as channel 1, sub-channel 5.
            int channel = channelStr.isEmpty() ? 1 : Integer.parseInt(channelStr);
            String subChannelIdStr = getString(R.string.sub_channel_id);
            int subChannelId = subChannelIdStr.isEmpty() ? 1 : Integer.parseInt(subChannelIdStr);
            JSONObject config = Tools.matchWelfareConfig(root, channel, subChannelId);

            if (config != null) {
                // 提取需要缓存的字段
                int maintab = config.optInt("maintab", 0);
                // When the tab key is missing, "111111" is used.
                String tab = config.optString("tab", "111111");
                // 兼容配置中包含英文逗号的情况，先去掉逗号再缓存
                String tabClean = tab.replace(",", "");
                String audioApi = config.optString("AudioApi", "").trim();
                String novelApi = config.optString("NovelApi", "").trim();

                // 保存到 SharedPreferences 缓存
                SharedPreferences cacheSp = getSharedPreferences("welfare_config_cache", MODE_PRIVATE);
                SharedPreferences.Editor cacheEditor = cacheSp.edit();
                cacheEditor.putInt("maintab", maintab);
                // Empty API strings are not written, so any previously cached AudioApi or NovelApi
                // value is kept.
                if (!audioApi.isEmpty()) cacheEditor.putString("AudioApi", audioApi);
                if (!novelApi.isEmpty()) cacheEditor.putString("NovelApi", novelApi);
                cacheEditor.apply();

                // 保存 tab 到 welfare_webview_config
                SharedPreferences sp = getSharedPreferences("welfare_webview_config", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("cached_tab_visibility", tabClean);
                editor.apply();

                Log.i(TAG, "已从本地 welfare.json 预填充: maintab=" + maintab
                        + ", tabVisibility=" + tabClean
                        + ", AudioApi=" + audioApi
                        + ", NovelApi=" + novelApi);
            } else {
                Log.w(TAG, "本地 welfare.json 中未找到匹配配置");
            }
        } catch (Exception e) {
            // A missing asset, malformed JSON or a non-numeric channel only produces a log entry,
            // and nothing is written to either preferences file.
            Log.e(TAG, "从本地 welfare.json 预填充配置失败", e);
        }
    }

    /**
     * 隐私协议同意后初始化隐私敏感SDK，并注册 ActivityLifecycleCallback
     */
    public void onPrivacyConsentGranted() {
        // The flag is set only at the end of this method, after the login flow has been started,
        // and it makes every later call a no-op.
        if (privacySensitiveInitialized) {
            Log.i(TAG, "隐私敏感SDK已初始化，跳过重复初始化");
            return;
        }

        // 仅在主进程中初始化
        if (!isMainProcess()) {
            return;
        }

        Log.i(TAG, "=== 开始初始化隐私敏感SDK ===");

        // 友盟 SDK 预初始化（不上报）
        try {
            String umAppKey = getString(R.string.um_appkey);
            String channel = getString(R.string.channel);
            // Uses the app key and channel from string resources; a failure is logged and the rest
            // of the initialization still runs.
            UMConfigure.preInit(this, umAppKey, channel);
            Log.i(TAG, "友盟 SDK 预初始化完成（不上报），channel:" + channel);
        } catch (Exception e) {
            Log.e(TAG, "友盟 SDK 预初始化失败", e);
        }
        try {
            // Device-ID collection is started before startLoginFlow, whose callbacks request the
            // box ID, OAID and umID from DeviceIDManager.
            DeviceIDManager.startCollectDeviceId();
            Log.i(TAG, "设备ID收集已启动");
        } catch (Exception e) {
            Log.e(TAG, "设备ID收集启动失败", e);
        }

        // The ad SDK is set up later in initTakuSDKAfterServerConfig, once the server has supplied
        // placement IDs.
        Log.i(TAG, "Taku SDK 初始化将延迟到服务端广告ID返回后执行");

        // 初始化用户行为记录器
        UserBehaviorTracker.getInstance().init(this);

        // 初始化广告行为跟踪器
        AdBehaviorTracker.getInstance().init(this);

        // 记录APP启动行为：用持久化标记区分首次启动（冷启动）与后续启动（热启动）
        SharedPreferences launchPrefs = getSharedPreferences("app_launch_prefs", MODE_PRIVATE);
        // On a fresh install the flag is false, so the launch is tracked as a cold start and the
        // flag is then written as true. Every later launch is tracked as a hot start.
        boolean hasEverLaunched = launchPrefs.getBoolean("has_launched_before", false);

        com.priratra.chengziqipao.utils.UserBehaviorTracker.TriggerPoint triggerPoint;
        if (hasEverLaunched) {
            // 非首次启动 → 热启动
            triggerPoint = com.priratra.chengziqipao.utils.UserBehaviorTracker.TriggerPoint.NOVEL_HOT_START;
        } else {
            // 首次启动 → 冷启动
            triggerPoint = com.priratra.chengziqipao.utils.UserBehaviorTracker.TriggerPoint.NOVEL_COLD_START;
        }
        // The launch is tracked before the flag is written, so the first launch is always recorded
        // with the cold-start trigger.
        com.priratra.chengziqipao.utils.UserBehaviorTracker.getInstance().trackAppStart(
            triggerPoint,
            "APP启动次数"
        );
        if (!hasEverLaunched) {
            // 标记已完成首次启动，后续启动视为热启动
            launchPrefs.edit().putBoolean("has_launched_before", true).apply();
        }

        // 注册 Activity 生命周期回调
        registerActivityLifecycleCallbacks(new ActivityTracker(this));

        // 开始登录流程
        startLoginFlow();

        privacySensitiveInitialized = true;
        Log.i(TAG, "=== 隐私敏感SDK初始化完成 ===");
    }

    /**
     * 处理启动模式（根据服务端返回的 statusType）
     * 不执行任何UI操作，只输出日志
     */
    private void handleLaunchMode() {
        // Only logs the mode. Values 0 and 1 are handled the same way, and only value 3 checks
        // Tools.shouldSkipPreAd for a cooldown.
        int statusType = AdConfig.getServerStatusType();
        Log.i(TAG, "当前启动模式 statusType: " + statusType);

        switch (statusType) {
            case 0:
            case 1:
                // statusType=0/1: 正常模式，直接进入主页，无需处理
                Log.i(TAG, "正常模式（statusType=" + statusType + "），直接进入主页");
                break;

            case 2:
                // statusType=2: 内置模式，广告页面内嵌，无需额外处理
                Log.i(TAG, "内置模式（statusType=2），广告页面内嵌");
                break;

            case 3:
                // statusType=3: 外置模式，外置广告由 shared 模块 PreAdScreen 处理
                if (Tools.shouldSkipPreAd(this)) {
                    Log.i(TAG, "外置模式（statusType=3），但在冷却时间内，跳过外置广告直接进入主页");
                } else {
                    Log.i(TAG, "外置模式（statusType=3），由 shared 模块 PreAdScreen 处理");
                }
                break;

            default:
                // 未知模式，使用默认行为
                Log.i(TAG, "未知模式（statusType=" + statusType + "），使用默认行为");
                break;
        }
    }

    /**
     * 登录流程入口：先异步获取 boxId
     */
    private void startLoginFlow() {
        // The box-ID result goes to DeviceIdRiskCallback, which holds this instance and continues
        // the chain through the static forwarders.
        DeviceIDManager.getBoxIdAsync(new DeviceIdRiskCallback(this));
    }

    /**
     * 发起登录（同一进程内只成功登录一次，且不并发请求）
     */
    private void triggerLogin(String oaid, String umid, String boxId, int loginType) {
        // Example: two calls arriving back to back. The first sets isLoginInProgress and sends the
        // request, and the second sees the flag and returns. The flag is cleared only through
        // clearLoginInProgress.
        synchronized (loginLock) {
            // 确保只成功一次
            if (hasLoggedIn) {
                Log.i(TAG, "已登录过，跳过重复登录");
                return;
            }

            // 检查是否正在登录中
            if (isLoginInProgress) {
                Log.i(TAG, "登录正在进行中，跳过重复请求");
                return;
            }

            isLoginInProgress = true;

            Log.i(TAG, "发起登录 - oaid: " + oaid + ", umid: " + umid + ", boxId: " + boxId +
                    ", loginType: " + loginType + ", cachedAdId: " + cachedAdId);

            // 使用UserService进行登录
            com.priratra.chengziqipao.api.service.UserService userService = new com.priratra.chengziqipao.api.service.UserService(this);

            // Sends cachedAdId as it is at this moment (0 if never set); the result is handled by
            // LoginCallbackHandler with the same UserService.
            userService.login(oaid, umid, boxId, loginType, cachedAdId, new LoginCallbackHandler(this, userService));

        }
    }

    /**
     * 在后台线程通过反射调用 UserService 的打开 APP 接口
     */
    private void callOpenAppAsync() {
        // Runs on a new plain thread. callOpenAppAfterLogin is looked up by name with access
        // checks off, so renaming it causes a NoSuchMethodException that is only logged.
        new Thread(() -> {
            try {
                UserService service = new UserService(this);
                Method method = UserService.class.getDeclaredMethod("callOpenAppAfterLogin");
                method.setAccessible(true);
                method.invoke(service);
            } catch (Exception e) {
                Log.e(TAG, "调用打开 APP 接口失败", e);
            }
        }).start();
    }

    /**
     * 检查 Token 并处理登录流程
     * 1. 有 token：调用 loginValidAndUmid 校验
     * 2. 无 token：直接走新设备流程（handleLogin）
     */
    private void checkTokenAndLogin() {
        String token = com.priratra.chengziqipao.api.manager.TokenManager
                .getInstance(this)
                .getToken();

        Log.d(TAG, "token: " + (token != null ? "存在" : "不存在"));

        // A null token and an empty token are treated alike, and both go to the new-device path.
        if (token != null && !token.isEmpty()) {
            Log.i(TAG, "Token 存在，开始校验...");
            // 有 token，验证是否有效
            com.priratra.chengziqipao.api.service.UserService userService =
                    new com.priratra.chengziqipao.api.service.UserService(this);
            // The validation result goes to TokenValidationCallback, which is given the same
            // UserService instance.
            userService.loginValidAndUmid(new TokenValidationCallback(this, userService));
        } else {
            Log.i(TAG, "无有效 Token，开始登录");
            // 无 token，直接走新设备流程
            handleLogin();
        }
    }

    /**
     * 新设备登录流程入口：先异步获取 OAID
     */
    private void handleLogin() {
        // The OAID result goes to OaidCallback, which can either request a login or call
        // startUmidFallback.
        DeviceIDManager.getOaidAsync(new OaidCallback(this));
    }

    /**
     * OAID 获取失败时降级：初始化友盟 SDK，异步获取 umID
     */
    private void fallbackToUmid() {
        Log.i(TAG, "OAID 获取失败，初始化友盟获取 umID");

        // 初始化友盟 SDK
        DeviceIDManager.initUMConfigure();

        // 异步获取 umID
        DeviceIDManager.getUmidAsync(new UmidCallbackListener(this));
    }

    /**
     * 登录成功后获取 systemInfo 数据
     */
    private void fetchSystemInfoAfterLogin() {
        try {
            com.priratra.chengziqipao.api.service.SystemInfoService systemInfoService =
                    new com.priratra.chengziqipao.api.service.SystemInfoService(this);

            // If building the service or making the call throws right away, the catch below still
            // starts the ad SDK.
            systemInfoService.getSystemInfo(new SystemInfoCallbackHandler(MyApplication.this));
        } catch (Exception e) {
            Log.e(TAG, "获取系统信息异常", e);
            // 异常时仍初始化 Taku SDK
            initTakuSDKAfterServerConfig();
        }
    }

    /**
     * 初始化 Taku SDK 并预加载插屏与激励视频广告（在服务端广告ID就绪后调用）
     */
    public void initTakuSDKAfterServerConfig() {
        Log.i(TAG, "=== 开始 Taku SDK 初始化（服务端广告ID已就绪） ===");
        try {
            // 读取已保存的插屏与激励视频广告位ID（各取第一个）
            String interstitialPlacementId = "";
            // Only one placement of each kind is used: whichever value the map's iterator returns
            // first. A null or empty map leaves the ID as an empty string.
            Map<String, String> interstitialMap = AdPlacementStore.getInterstitialPlacements(this);
            if (interstitialMap != null && !interstitialMap.isEmpty()) {
                interstitialPlacementId = interstitialMap.values().iterator().next();
            }

            String rewardedPlacementId = "";
            Map<String, String> rewardedMap = AdPlacementStore.getRewardVideoPlacements(this);
            if (rewardedMap != null && !rewardedMap.isEmpty()) {
                rewardedPlacementId = rewardedMap.values().iterator().next();
            }

            // 设置 Taku 自定义参数：渠道号和子渠道号
            HashMap<String, Object> atSdkParams = new HashMap<>();
            // getContext() is this same instance once onCreate has run; the channel and
            // sub-channel are passed as raw resource strings.
            atSdkParams.put("channel", getContext().getString(R.string.channel));      // 渠道号
            atSdkParams.put("sub_channel", getContext().getString(R.string.sub_channel_id));  // 子渠道号
            ATSDK.initCustomMap(atSdkParams);
            // The rewarded placement ID is passed here even when it is an empty string.
            ATSDK.initPlacementCustomMap(rewardedPlacementId, atSdkParams);

            // 初始化 Taku SDK
            AdSdkManager adSdkManager = AdSdkHub.instance;
            // The SDK is initialized before either preload, because both the interstitial
            // controller and loadRewardAd come from this manager.
            adSdkManager.init(this);
            Log.w("AD_FLOW", "Manual load coordinator active. Confirm Taku backend auto-request is disabled for rewarded and interstitial placements.");

            // 开屏广告功能暂未实现
            Log.d("TakuSplashManager", "开屏广告功能暂未实现");

            // 预加载插屏广告
            if (interstitialPlacementId != null && !interstitialPlacementId.isEmpty()) {
                InterstitialController interstitialController = adSdkManager.interstitialController;
                Context applicationContext = getApplicationContext();
                // The preload task is posted through the controller's runOnMain, so the load
                // starts on the main thread whatever thread called this method.
                interstitialController.runOnMain(new InterstitialPreloadTask(interstitialController,
                        applicationContext, interstitialPlacementId, 2, 1));
                Log.i(TAG, "已预加载插屏广告，placementId: " + interstitialPlacementId);
            } else {
                Log.w(TAG, "插屏广告 placementId 为空，无法预加载");
            }

            // 预加载激励视频广告
            if (rewardedPlacementId != null && !rewardedPlacementId.isEmpty()) {
                adSdkManager.loadRewardAd(this, rewardedPlacementId, 2);
                Log.i(TAG, "已预加载激励视频广告，placementId: " + rewardedPlacementId);
            } else {
                Log.w(TAG, "激励视频广告 placementId 为空，无法预加载");
            }
        } catch (Exception e) {
            // Any exception skips the remaining steps, so if init throws, neither ad is preloaded.
            Log.e(TAG, "Taku SDK 初始化失败", e);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so this flush does not
        // run when a device kills the process.
        recordAppCloseAndFlush();
    }

    /**
     * 记录APP关闭行为并上报待发送的埋点
     */
    void recordAppCloseAndFlush() {
        try {
            // 记录APP关闭行为并上报待发送的埋点
            UserBehaviorTracker.getInstance()
                    .trackBehavior(UserBehaviorTracker.TriggerPoint.APP_START_APP_PAGE,
                    UserBehaviorTracker.BehaviorModule.OTHER, UserBehaviorTracker.BehaviorType.APP_CLOSE,
                    "APP关闭", UserBehaviorTracker.BehaviorTargetType.PAGE, "APP关闭", null, null, null,
                    null, null);
            UserBehaviorTracker.getInstance().flushPendingBehaviors();
            AdBehaviorTracker.getInstance().flushPendingBehaviors();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At these two levels in the main process it only logs the memory-pressure level; no cache
        // is actually freed here.
        if (isMainProcess() && (level == TRIM_MEMORY_RUNNING_MODERATE || level == TRIM_MEMORY_RUNNING_LOW)) {
            Log.w(TAG, "⚠️ 内存压力等级: " + level + ", 清理缓存资源");
        }
    }

}
