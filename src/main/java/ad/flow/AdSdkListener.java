/*
 * Interstitial ad event callbacks; only the load callback carries no placement ID.
 */
package ad.flow;

/**
 * 插屏广告事件回调（InterstitialController.listener）
 */
public interface AdSdkListener {
    void onAdLoaded();

    void onAdLoadFailed(String placementId, String error);

    void onAdShow(String placementId);

    void onAdClicked(String placementId);

    void onAdClosed(String placementId);
}
