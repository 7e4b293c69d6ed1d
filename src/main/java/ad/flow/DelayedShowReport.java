/*
 * Runnable that sends a second banner behavior report for an ad that was just shown.
 * BannerListener.onBannerShow posts it 50 ms after its first report.
 */
package ad.flow;

import android.util.Log;

import com.anythink.core.api.ATAdInfo;
import com.priratra.chengziqipao.AdBehaviorReporter;

public final class DelayedShowReport implements Runnable {

    public final BannerAdState manager;
    public final String sourceTag;
    public final ATAdInfo adInfo;

    public DelayedShowReport(BannerAdState m, String s, ATAdInfo ai) {
        this.manager = m;
        this.sourceTag = s;
        this.adInfo = ai;
    }

    @Override
    public final void run() {
        BannerAdState m = manager;
        ATAdInfo atAdInfo = adInfo;
        // Placement, network name, eCPM and trigger point are read from the shared state at run
        // time, while the request, placement and show IDs come from the captured ad info. Any
        // exception, including one from a null triggerPoint, is logged and dropped.
        try {
            AdBehaviorReporter.reportAdBehavior(7, 2, sourceTag,
                    m.placementId, atAdInfo.getRequestId(), atAdInfo.getPlacementId(),
                    m.networkName, m.ecpm, m.triggerPoint.getValue(), false, 0, 0, atAdInfo.getShowId());
            Log.i("TakuBanner", "SHOW 上报完成（延时 50ms）");
        } catch (Exception e) {
            Log.w("TakuBanner", "上报 SHOW 失败", e);
        }
    }
}
