/*
 * Receives banner SDK callbacks for one banner and mirrors them into a shared BannerAdState,
 * finding its banner by a batch index or falling back to the single bannerView. On load it records
 * the slot's loaded flag and eCPM, then shows or hides the view according to AdSwitchChecker and
 * notifies the state's loadListener. Show and click callbacks send behavior reports through
 * AdBehaviorReporter, with a second show report posted 50 ms later on the main looper. The shared
 * clicked flag lets only one click report through per show. Close and auto-refresh callbacks
 * adjust visibility or log.
 */
package ad.flow;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.anythink.banner.api.ATBannerExListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.priratra.chengziqipao.AdBehaviorReporter;
import com.priratra.chengziqipao.utils.AdSwitchChecker;

import java.util.ArrayList;

public final class BannerListener implements ATBannerExListener {

    public final BannerAdState manager;

    /**
     * Slot in the state's parallel lists. A negative value, or one outside bannerViews, makes the
     * visibility code fall back to the single bannerView.
     */
    public final int index;

    public final Context context;

    /**
     * context is the one later passed to AdSwitchChecker, not the context the SDK hands to
     * individual callbacks.
     */
    public BannerListener(BannerAdState manager, int batchIndex, Context context) {
        this.manager = manager;
        this.index = batchIndex;
        this.context = context;
    }

    /**
     * Download confirmation and deeplink callbacks do nothing here.
     */
    @Override
    public final void onDownloadConfirm(Context context, ATAdInfo atAdInfo, ATNetworkConfirmInfo atNetworkConfirmInfo) {
    }


    @Override
    public final void onDeeplinkCallback(boolean isDeeplink, ATAdInfo atAdInfo, boolean isSuccess) {
    }

    @Override
    public final void onBannerLoaded() {
        final int idx = index;
        // For index 2 the log suffix is " (批量-2)"; for a negative index it is empty.
        final String batchInfo = idx >= 0 ? " (批量-" + idx + ")" : "";
        Log.i("TakuBanner", "横幅广告加载成功" + batchInfo);

        // 标记该 bannerView 为"已加载"
        BannerAdState m = manager;
        // The bounds check skips the update for a slot that was never added or was emptied by
        // destroyAll, instead of throwing.
        if (idx >= 0 && idx < m.loadedFlags.size()) {
            m.loadedFlags.set(idx, true);
        }

        // 记录 eCPM
        if (idx >= 0) {
            ArrayList<ATBannerView> views = m.bannerViews;
            ArrayList<Double> ecpmList = m.ecpmValues;
            if (idx < views.size() && views.get(idx) != null) {
                try {
                    // eCPM comes from the view's top ad info. Any exception from these SDK calls
                    // is logged and swallowed, so the visibility step and the load callback still
                    // run.
                    ATAdStatusInfo statusInfo = views.get(idx).checkAdStatus();
                    ATAdInfo atAdInfo = statusInfo.getATTopAdInfo();
                    if (atAdInfo != null) {
                        double ecpm = atAdInfo.getEcpm();
                        // The value is stored only if the eCPM list already has this slot, so
                        // whoever adds views must pre-size ecpmValues to match.
                        if (idx < ecpmList.size()) {
                            ecpmList.set(idx, ecpm);
                        }
                        Log.d("TakuBanner", "横幅广告 " + idx + " eCPM: " + ecpm);
                    }
                } catch (Exception e) {
                    Log.w("TakuBanner", "获取横幅广告 " + idx + " eCPM 失败", e);
                }
            }
        }

        // 仅在允许展示横幅时展示，否则隐藏
        if (AdSwitchChecker.canShowBanner(context, false)) {
            // The batch view is used when its slot is valid and non-null; otherwise the single
            // bannerView is used; with neither, nothing changes.
            if (idx >= 0 && idx < m.bannerViews.size() && m.bannerViews.get(idx) != null) {
                m.bannerViews.get(idx).setVisibility(View.VISIBLE);
            } else if (m.bannerView != null) {
                m.bannerView.setVisibility(View.VISIBLE);
            }
            // onAdLoaded is reached only on this branch, so a load that the switch suppresses
            // hides the view and notifies no one.
            BannerAdListener listener = m.loadListener;
            if (listener != null) {
                listener.onAdLoaded();
            }
        } else {
            if (idx >= 0 && idx < m.bannerViews.size() && m.bannerViews.get(idx) != null) {
                m.bannerViews.get(idx).setVisibility(View.GONE);
            } else if (m.bannerView != null) {
                m.bannerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onBannerFailed(AdError adError) {
        final int idx = index;
        final String batchInfo = idx >= 0 ? " (批量-" + idx + ")" : "";
        Log.e("TakuBanner", "横幅广告加载失败" + batchInfo + ": " + adError.getFullErrorInfo());
        BannerAdState m = manager;
        if (idx >= 0 && idx < m.loadedFlags.size()) {
            // A failure clears the slot's flag. The listener gets the error code concatenated into
            // a String together with the full error text.
            m.loadedFlags.set(idx, false);
        }
        BannerAdListener listener = m.loadListener;
        if (listener != null) {
            listener.onAdLoadFailed(adError.getCode() + "", adError.getFullErrorInfo());
        }
    }

    @Override
    public final void onBannerClicked(ATAdInfo atAdInfo) {
        final int idx = index;
        final String batchInfo = idx >= 0 ? " (批量-" + idx + ")" : "";
        Log.i("TakuBanner", "横幅广告被点击" + batchInfo);

        BannerAdState m = manager;
        // clicked lives on the shared state, not per slot, so after one click every later click
        // from any banner of this state is ignored until the next onBannerShow clears it.
        if (m.clicked) {
            Log.w("TakuBanner", "点击已上报，忽略本次点击");
            return;
        }
        // The flag is set before reporting, so the click counts as handled even if the report
        // below throws.
        m.clicked = true;

        // 上报 CLICK 用户行为
        try {
            // The hub's appKey is the report source. An exception, for example from a null
            // triggerPoint, skips the report, but the app still receives onAdClicked.
            String adSource = AdSdkHub.instance.appKey;
            m.ecpm = atAdInfo.getEcpm();
            AdBehaviorReporter.reportAdBehavior(7, 5, adSource,
                    m.placementId, atAdInfo.getRequestId(), atAdInfo.getPlacementId(),
                    m.networkName, m.ecpm, m.triggerPoint.getValue(), false, 0, 0, atAdInfo.getShowId());
        } catch (Exception e) {
            Log.w("TakuBanner", "上报点击失败", e);
        }

        // 回调 onAdClicked
        BannerAdListener listener = m.loadListener;
        if (listener != null) {
            listener.onAdClicked(atAdInfo.getPlacementId());
        }
    }

    @Override
    public final void onBannerShow(ATAdInfo atAdInfo) {
        final int idx = index;
        final String batchInfo = idx >= 0 ? " (批量-" + idx + ")" : "";
        Log.i("TakuBanner", "横幅广告展示" + batchInfo);

        BannerAdState m = manager;

        // 上报 SHOW 用户行为
        try {
            String adSource = AdSdkHub.instance.appKey;
            // ecpm and networkName are written to the shared state before reporting.
            // DelayedShowReport reads them from there when it runs 50 ms later, not from values
            // captured now.
            m.ecpm = atAdInfo.getEcpm();
            m.networkName = atAdInfo.getNetworkName() + "";
            AdBehaviorReporter.reportAdBehavior(7, 1, adSource,
                    m.placementId, atAdInfo.getRequestId(), atAdInfo.getPlacementId(),
                    m.networkName, m.ecpm, m.triggerPoint.getValue(), false, 0, 0, atAdInfo.getShowId());
            
            // 延时 50ms 再上报 SHOW
            Handler handler = new Handler(Looper.getMainLooper());
            // The runnable is posted to the main looper, so the delayed report runs on the UI
            // thread whichever thread delivered this callback.
            handler.postDelayed(new DelayedShowReport(m, adSource, atAdInfo), 50);
            Log.i("TakuBanner", "REQUEST 上报完成，SHOW 延迟 50ms 上报");
        } catch (Exception e) {
            Log.w("TakuBanner", "上报展示失败", e);
        }

        // 展示后重置点击标记，允许新的点击上报
        m.clicked = false;

        // 回调 onAdShow
        BannerAdListener listener = m.loadListener;
        if (listener != null) {
            listener.onAdShow(atAdInfo.getPlacementId());
        }
    }

    @Override
    public final void onBannerClose(ATAdInfo atAdInfo) {
        final int idx = index;
        final String batchInfo = idx >= 0 ? " (批量-" + idx + ")" : "";
        Log.i("TakuBanner", "横幅广告关闭" + batchInfo);
        
        BannerAdState m = manager;
        // Closing only hides the view. Loaded flags, eCPM values and the view itself are left for
        // destroyAll.
        if (idx >= 0 && idx < m.bannerViews.size() && m.bannerViews.get(idx) != null) {
            m.bannerViews.get(idx).setVisibility(View.GONE);
        } else if (m.bannerView != null) {
            m.bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onBannerAutoRefreshed(ATAdInfo atAdInfo) {
        final int idx = index;
        final String batchInfo = idx >= 0 ? " (批量-" + idx + ")" : "";
        Log.v("TakuBanner", "横幅广告自动刷新" + batchInfo);

        // An auto-refresh only hides the view when banners are not allowed; it never makes a
        // hidden view visible again.
        if (!AdSwitchChecker.canShowBanner(context, false)) {
            BannerAdState m = manager;
            if (idx >= 0 && idx < m.bannerViews.size() && m.bannerViews.get(idx) != null) {
                m.bannerViews.get(idx).setVisibility(View.GONE);
            } else if (m.bannerView != null) {
                m.bannerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onBannerAutoRefreshFail(AdError adError) {
        final int idx = index;
        final String batchInfo = idx >= 0 ? " (批量-" + idx + ")" : "";
        // Refresh failures are only logged; loadListener is not told.
        Log.w("TakuBanner", "横幅广告刷新失败" + batchInfo + ": " + adError.getDesc());
    }
}
