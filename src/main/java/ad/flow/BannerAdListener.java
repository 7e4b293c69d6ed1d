/*
 * Banner ad event callbacks; unlike the interstitial listener, there is no close event.
 */
package ad.flow;

/**
 * 横幅广告事件回调（BannerAdState.loadListener）
 */
public interface BannerAdListener {
    void onAdLoaded();

    void onAdLoadFailed(String code, String error);

    void onAdShow(String placementId);

    void onAdClicked(String placementId);
}
