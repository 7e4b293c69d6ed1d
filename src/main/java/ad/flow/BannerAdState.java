/*
 * Mutable state shared by banner ad callbacks: one single banner view, parallel per-index lists of
 * batch views, load flags and eCPM values, plus fields used for reporting and a click guard.
 * BannerListener reads and writes these fields by batch index. destroyAll tears the views down.
 */
package ad.flow;

import com.anythink.banner.api.ATBannerView;
import com.priratra.chengziqipao.utils.AdTriggerPoint;

import java.util.ArrayList;

/**
 * 横幅广告状态管理器
 */

public final class BannerAdState {    
    
    /**
     * 当前占位 ID
     */
    public String placementId;

    /**
     * 触发点
     */
    public AdTriggerPoint triggerPoint;

    /**
     * 横幅广告视图（单个）
     */
    public ATBannerView bannerView;

    /**
     * 横幅广告视图列表（批量广告）
     */
    public ArrayList<ATBannerView> bannerViews;

    /**
     * 广告加载状态标记列表
     */
    public ArrayList<Boolean> loadedFlags;

    /**
     * 广告 eCPM 列表
     */
    public ArrayList<Double> ecpmValues;

    /**
     * 广告加载监听器
     */
    public BannerAdListener loadListener;

    /**
     * 最后一次广告的 eCPM 值（用于上报）
     */
    public double ecpm;

    /**
     * 网络名称（用于上报）
     */
    public String networkName;

    /**
     * 点击标记（防止重复点击上报）
     */
    public boolean clicked;

    /**
     * 销毁所有广告实例
     */
    public final void destroyAll() {
        // The single view is destroyed and nulled, but the batch list object is kept and only
        // emptied, so listeners holding this state still see a non-null list.
        ArrayList<ATBannerView> list = bannerViews;
        ATBannerView view = bannerView;
        if (view != null) {
            view.destroy();
            bannerView = null;
        }
        // Clearing loadedFlags and ecpmValues here requires them to be non-null whenever
        // bannerViews is; BannerStateHolder creates all three together.
        if (list != null) {
            int j = 0;
            for (int size = list.size(); j < size; j++) {
                ATBannerView bannerView = list.get(j);
                if (bannerView != null) {
                    bannerView.destroy();
                }
            }
            // All three lists are emptied together so a batch index keeps pointing at the same
            // slot in each of them.
            list.clear();
            loadedFlags.clear();
            ecpmValues.clear();
        }
    }
}
