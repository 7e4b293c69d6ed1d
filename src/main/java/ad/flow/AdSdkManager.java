/*
 * Gives the app one entry point for the ad SDK. init reads the stored app ID and key and starts
 * the SDK, and the remaining methods forward to three per-format objects. The interstitial
 * controller and banner state come from static holders, while the reward controller is created
 * with each manager. release tears down all three formats. appKey, set by init, is read by the
 * reward controller when it reports ad behavior.
 */
package ad.flow;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATSDK;
import com.priratra.chengziqipao.AdPlacementStore;
import com.priratra.chengziqipao.utils.AdTriggerPoint;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Taku（AnyThink）广告 SDK 管理器：SDK 初始化与插屏、激励视频、横幅三类广告的入口。
 */
public final class AdSdkManager {
    private static final String TAG = "TakuSDKMgr";

    public String appKey = "";
    public String bannerId;
    public String interstitialId;
    public String rewardedId;
    /**
     * Set to true only after the SDK init call has returned.
     */
    public boolean initialized;
    public final InterstitialController interstitialController = AdManagerHolder.manager;
    public final RewardVideoController rewardController = new RewardVideoController();
    public final BannerAdState bannerManager = BannerStateHolder.defaultState;

    /**
     * 用已保存的 Taku 应用 ID 与密钥初始化 SDK
     */
    public void init(Context context) {
        Context appContext = context.getApplicationContext();
        String appId = AdPlacementStore.getAppId(appContext);
        appKey = AdPlacementStore.getAppKey(appContext);
        ATSDK.init(appContext, appId, appKey);
        initialized = true;
        Log.i(TAG, "Taku SDK 初始化完成, appId: " + appId);
    }

    /**
     * 激励视频广告位：动态设置的 ID 优先，其次取已保存广告位中的第一个
     */
    public String getRewardPlacementId(Context context) {
        if (rewardedId != null && !rewardedId.isEmpty()) {
            return rewardedId;
        }
        Map<String, String> placements = AdPlacementStore.getRewardVideoPlacements(context);
        // Falls back to the first value in the map's iteration order, or to an empty string when
        // nothing is stored.
        return placements.isEmpty() ? "" : placements.values().iterator().next();
    }

    public void loadRewardAd(Context context, String placementId, int source) {
        // The source value is passed through to the controller's decisions and logs.
        rewardController.ensureLoad(context.getApplicationContext(), placementId, source);
    }

    public void setRewardCallback(RewardVideoListener listener) {
        rewardController.listener = listener;
    }

    public void setListener(AdSdkListener listener) {
        // Replaces any listener that setInterstitialCallback installed, and the reverse; only one
        // interstitial listener is held at a time.
        interstitialController.listener = listener;
    }

    /**
     * 插屏广告结束（关闭或加载失败）时执行 callback
     */
    public void setInterstitialCallback(final Function0<Unit> callback) {
        // The callback runs both on load failure and on close, so a caller waiting for the
        // interstitial to finish continues in either case.
        interstitialController.listener = new AdSdkListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdLoadFailed(String placementId, String error) {
                callback.invoke();
            }

            @Override
            public void onAdShow(String placementId) {
            }

            @Override
            public void onAdClicked(String placementId) {
            }

            @Override
            public void onAdClosed(String placementId) {
                callback.invoke();
            }
        };
    }

    /**
     * 在容器中创建并加载横幅广告
     */
    public ATBannerView createBannerAd(Context context, String placementId, ViewGroup container, AdTriggerPoint triggerPoint) {
        BannerAdState state = bannerManager;
        // Destroying first means the shared banner state tracks one banner at a time; the
        // container is also cleared before the new view is added.
        state.destroyAll();
        state.placementId = placementId;
        state.triggerPoint = triggerPoint;
        ATBannerView bannerView = new ATBannerView(context);
        bannerView.setPlacementId(placementId);
        bannerView.setBannerAdListener(new BannerListener(state, -1, context));
        state.bannerView = bannerView;
        container.removeAllViews();
        container.addView(bannerView);
        bannerView.loadAd();
        return bannerView;
    }

    /**
     * 销毁全部广告对象
     */
    public void release() {
        // Interstitial teardown is sent through runOnMain and reward teardown through runTask,
        // each with action code 1, while the banners are destroyed directly on the calling thread.
        interstitialController.runOnMain(new InterstitialActionRunnable(interstitialController, 1));
        rewardController.runTask(new CacheActionRunnable(rewardController, 1));
        bannerManager.destroyAll();
    }
}
