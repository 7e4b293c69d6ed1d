/*
 * Callbacks for the stages of a rewarded video ad: loading, playing, failing to show, granting the
 * reward and closing. Every callback except onAdLoaded names its placement.
 */
package ad.flow;

/**
 * 激励视频广告事件回调（RewardVideoController.listener）
 */
public interface RewardVideoListener {
    void onAdLoaded();

    void onAdLoadFailed(String placementId, String error);

    void onAdPlayStart(String placementId);

    void onAdPlayEnd(String placementId);

    void onAdShowFailed(String placementId, String code, String message);

    void onRewardGranted(String placementId);

    void onAdClosed(String placementId);
}
