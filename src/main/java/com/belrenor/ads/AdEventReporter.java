/*
 * Receives ad lifecycle events as a listener and turns them into reporting work and forwarded
 * callbacks. Most handlers submit a task object to the shared TaskExecutor and pass it this
 * reporter, which holds the AdContext, that context's AdItem and AdReport, and the outer callback.
 * Click, show and video events first dispatch the report through ReportDispatcher. A click also
 * fills tracking parameters, updates the shared FrequencyTracker and logs a detailed ReportEntry.
 * A show fills render details and fires the auction win or loss notice URL. Click and deeplink
 * forwarding are held back for accidental clicks on reports that are not reused.
 */
package com.belrenor.ads;

import com.belrenor.adcontrol.ShowFailedTask;

import com.belrenor.nativead.NativeAdEventListener;

import com.belrenor.l1.VideoAdListener;

import com.belrenor.l1.AdListener;

import com.belrenor.adinfo.AdInfo;

import android.content.Context;
import android.text.TextUtils;

import com.belrenor.adloader.AuctionPriceUtil;
import com.belrenor.sdk.api.format.SDMLossInfo;

import com.belrenor.eventbatch.AdReportLogger;
import com.belrenor.eventbatch.ReportDispatcher;
import com.belrenor.adid.AppUtils;
import com.belrenor.bidding.AdAuction;
import com.belrenor.n2.ClickAreaMapper;
import com.belrenor.core.SdkConfig;
import com.belrenor.core.AdContext;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.model.AdItem;
import com.belrenor.adinfo.AdSettings;
import com.belrenor.model.RewardAdItem;
import com.belrenor.network.UrlTracker;
import com.belrenor.report.AdReport;
import com.belrenor.report.ReportEntry;
import com.belrenor.text.StringConcat;
import com.belrenor.tracking.ActivationReportTask;
import com.belrenor.tracking.ExposureReportTask;
import com.belrenor.tracking.ImpressionReportTask;
import com.belrenor.tracking.ImpressionTracker;
import com.belrenor.tracking.ShowTracker;
import com.belrenor.v4.FrequencyTracker;
import com.belrenor.v4.FrequencyUpdateTask;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Centralizes ad event tracking and reporting.
 */
public final class AdEventReporter implements AdListener, VideoAdListener, NativeAdEventListener {

    /**
     * Counts every onAdClick call on this instance. It is incremented before the accidental-click
     * test, so the Nth click is compared as N; onDeeplinkCallback reads it without changing it.
     */
    public int clickCount = 0;

    public final AdContext adContext;
    public final AdItem adItem;
    public final AdReport report;
    /**
     * Once-only guards for this instance: impressionSent limits the rewarded impression task to
     * the first show, and clickSent limits the rewarded activation task to the first click.
     */
    public boolean impressionSent;
    public boolean clickSent;
    /**
     * Listener that the submitted tasks forward events to; DeeplinkCallbackTask skips forwarding
     * when it is null.
     */
    public final AdListener callback;

    public AdEventReporter(AdContext adContext, AdListener callback) {
        this.adContext = adContext;
        // adItem and report are read from adContext once here, so the handlers keep using these
        // same references afterwards.
        this.adItem = adContext.adItem;
        this.report = adContext.report;
        this.impressionSent = false;
        this.clickSent = false;
        this.callback = callback;
    }

    @Override
    public void onAdError(int error) {
        // No report is dispatched for errors; the error code is only handed to AdErrorTask on the
        // executor.
        TaskExecutor.getInstance().submit(new AdErrorTask(this, error));
    }

    @Override
    public void onAdClick(AdInfo adInfo) {
        clickCount++;
        // 激励视频激活上报
        if (adItem instanceof RewardAdItem) {
            RewardAdItem rewardAdItem = (RewardAdItem) adItem;
            // Only rewardType 1 items send activation, and clickSent is set before the task is
            // queued, so repeated clicks do not queue it again.
            if (rewardAdItem.rewardType == 1) {
                if (report != null && !clickSent) {
                    clickSent = true;
                    ImpressionTracker impressionTracker = ImpressionTracker.getInstance();
                    String placementId = report.placementId;
                    TaskExecutor.getInstance().execute(new ActivationReportTask(impressionTracker, placementId, rewardAdItem));
                }
            }
        }

        // Example: with accidentalClickLimit 2, the first and second clicks (clickCount 1 and 2)
        // count as accidental and the third does not. With no settings, no click is accidental.
        boolean isAccidentalClick = adItem.settings != null && clickCount <= adItem.settings.accidentalClickLimit;
        if (adInfo != null) {
            int clickType = adInfo.clickType;
            int clickArea = adInfo.clickArea;
            if (adContext.trackParams != null) {
                adContext.trackParams.put("click_click_type", clickType);
                adContext.trackParams.put("click_click_area", clickArea);
                adContext.trackParams.put("imp_native_ad_render_template_id", adInfo.renderTemplateId);
                // click_tk_type is 28 for an accidental click and 6 otherwise. These params and
                // the report fields below are set before the dispatch that follows, so the
                // dispatch carries them.
                adContext.trackParams.put("click_tk_type", isAccidentalClick ? 28 : 6);
            }
            report.clickType = clickType;
            report.clickArea = clickArea;
            report.renderTemplateId = adInfo.renderTemplateId;
            report.accidentalClick = isAccidentalClick;
        }
        // The report is dispatched with code 6 on every click, accidental or not; only the
        // forwarded click callback is held back further down.
        ReportDispatcher.getInstance(SdkConfig.getInstance().context).dispatch(6, report);
        // 记录点击频次
        if (adInfo != null) {
            int clickType = adInfo.clickType;
            FrequencyTracker frequencyTracker = FrequencyTracker.getInstance();
            int trackType;
            // Click type 4 maps to tracker slot 1, 18 to slot 2 and 19 to slot 3. Any other click
            // type leaves trackType at 0, and the frequency tracker is not touched.
            if (clickType == 4) {
                trackType = 1;
            } else if (clickType == 18) {
                trackType = 2;
            } else if (clickType == 19) {
                trackType = 3;
            } else {
                trackType = 0;
            }
            if (trackType > 0) {
                // Any failure in this bookkeeping is swallowed, so the platform logging and
                // callback forwarding that follow still run.
                try {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (trackType == 1) {
                        frequencyTracker.firstTypeClickTime = currentTimeMillis;
                    } else if (trackType == 2) {
                        frequencyTracker.secondTypeClickTime = currentTimeMillis;
                    } else if (trackType == 3) {
                        frequencyTracker.thirdTypeClickTime = currentTimeMillis;
                    }
                    // Each counted click stores its time as the per-type time and as
                    // lastClickTime, writes back getClickCount plus one as the per-type count, and
                    // increments the total before the FrequencyUpdateTask is queued.
                    int typeClickCount = frequencyTracker.getClickCount(trackType) + 1;
                    if (trackType == 1) {
                        frequencyTracker.firstTypeClickCount = typeClickCount;
                    } else if (trackType == 2) {
                        frequencyTracker.secondTypeClickCount = typeClickCount;
                    } else if (trackType == 3) {
                        frequencyTracker.thirdTypeClickCount = typeClickCount;
                    }
                    frequencyTracker.lastClickTime = currentTimeMillis;
                    frequencyTracker.totalClickCount++;
                    TaskExecutor.getInstance().submit(new FrequencyUpdateTask(frequencyTracker), 1);
                } catch (Throwable ignored) {
                }
            }
        }

        // 点击上报：平台埋点
        if (adInfo != null && adContext != null && adContext.placement != null && adItem != null) {
            final Context pxCtx = SdkConfig.getInstance().context;
            final int pxAdType = AppUtils.getScreenOrientation(pxCtx);
            int pxRenderWidth;
            // renderWidth is read under the adItem lock. The render size is used only when both
            // dimensions are positive; otherwise the creative's own width and height are used.
            synchronized (adItem) {
                pxRenderWidth = adItem.renderWidth;
            }
            int pxPlatformRenderMode;
            int pxPlatformRenderHeight;
            if (pxRenderWidth > 0 && adItem.getRenderHeight() > 0) {
                pxPlatformRenderMode = adItem.getRenderWidth();
                pxPlatformRenderHeight = adItem.getRenderHeight();
            } else {
                pxPlatformRenderMode = 0;
                pxPlatformRenderHeight = 0;
            }
            if (pxPlatformRenderMode <= 0 || pxPlatformRenderHeight <= 0) {
                pxPlatformRenderMode = adItem.width;
                pxPlatformRenderHeight = adItem.height;
            }
            // Direction is 2 only when both sizes are positive and the width is larger. Examples:
            // 1280x720 gives 2, while 720x1280 and 0x0 both give 1.
            final int pxTotalDirection = (pxPlatformRenderMode > 0 && pxPlatformRenderHeight > 0 && pxPlatformRenderMode > pxPlatformRenderHeight) ? 2 : 1;
            final int pxClickType = adInfo.clickType;
            final int pxClickArea = adInfo.clickArea;
            // Click types 5, 6 and 7 count as real clicks. Any other click whose mapped area type
            // is 0 or 1 is flagged as triggered.
            boolean isRealClick = (pxClickType == 5 || pxClickType == 6 || pxClickType == 7);
            int pxAreaType = ClickAreaMapper.getAreaType(pxClickType, pxClickArea);
            boolean pxTriggered = !isRealClick && (pxAreaType == 0 || pxAreaType == 1);
            int clickWidgetId;
            // Area type 2 gives widget 1, 5 gives widget 3, 1 gives widget 4, and every other area
            // type gives widget 2.
            if (pxAreaType == 2) {
                clickWidgetId = 1;
            } else if (pxAreaType == 5) {
                clickWidgetId = 3;
            } else if (pxAreaType == 1) {
                clickWidgetId = 4;
            } else {
                clickWidgetId = 2;
            }
            // The detailed entry is built and logged only when the placement has settings, because
            // the sensor and widget fields below read from them.
            if (adContext.placement.settings != null) {
                ReportEntry clickEntry = new ReportEntry(
                        String.valueOf(adContext.placement.adType), "66");
                clickEntry.eventId = "1004736";
                clickEntry.applyPlacement(adContext.placement);
                clickEntry.adType = String.valueOf(adContext.placement.adType);
                if (adItem instanceof RewardAdItem) {
                    clickEntry.adId = adItem.adId;
                    clickEntry.rewardName = ((RewardAdItem) adItem).rewardName;
                }
                // An item orientation of 1 is written as "2", and any other value as "1".
                clickEntry.orientation = (1 == adItem.orientation ? "2" : "1");
                AdSettings pxSettings = adContext.placement.settings;
                // The result is "2" when settings are missing or "sensor_deny" is enabled.
                // Otherwise sensorSwitch decides when it is positive, and legacySensorSwitch
                // decides when it is not. Example: sensorSwitch 0 with legacy 1 gives "1", while
                // sensorSwitch 2 gives "2" whatever the legacy value is.
                clickEntry.sensorEnabled = (pxSettings != null && !SdkConfig.getInstance().isEnabled("sensor_deny")
                        ? ((pxSettings.sensorSwitch <= 0 ? pxSettings.legacySensorSwitch == 1 : pxSettings.sensorSwitch == 1) ? "1" : "2") : "2");
                clickEntry.screenOrientation = (pxAdType == 1 ? "2" : "1");
                // The mapping is inverted here: a 1280x720 creative has direction 2 and is written
                // as "1", and a 720x1280 creative is written as "2". The same inversion applies to
                // screen orientation on the line above.
                clickEntry.creativeOrientation = (pxTotalDirection == 1 ? "2" : "1");
                clickEntry.remark = "";
                clickEntry.widgetType = clickWidgetId + "";
                clickEntry.triggered = (pxTriggered ? "1" : "2");
                // Interaction fields are filled only for widget 1. In mode 1 with values [3, 5]
                // and threshold 10, the value becomes "[3, 5],10", and it is left unset when the
                // list is empty. interactionMode is recorded for any mode.
                if (clickWidgetId == 1) {
                    AdSettings interactionSettings = adContext.placement.settings;
                    int interactionMode = interactionSettings.interactionMode;
                    if (interactionMode == 1) {
                        int interactionThreshold = interactionSettings.interactionThreshold;
                        List interactionValues = interactionSettings.interactionValues;
                        if (interactionValues != null && !interactionValues.isEmpty()) {
                            clickEntry.interactionValue = interactionValues.toString() + "," + interactionThreshold;
                        }
                    } else if (interactionMode == 2) {
                        clickEntry.interactionValue = StringConcat.concat(new StringBuilder(), adContext.placement.settings.interactionValue, "");
                    }
                    clickEntry.interactionMode = interactionMode + "";
                }
                if (clickWidgetId == 3) {
                    // JSONArray.put rejects NaN or infinite numbers, so the catch keeps a bad axis
                    // value from aborting the entry. The array then holds only the axes added
                    // before the failure.
                    JSONArray axisArray = new JSONArray();
                    float rx = pxSettings.accelerationX;
                    float ry = pxSettings.accelerationY;
                    float rz = pxSettings.accelerationZ;
                    try {
                        axisArray.put(rx);
                        axisArray.put(ry);
                        axisArray.put(rz);
                    } catch (Throwable ignored) {}
                    clickEntry.accelerationValues = axisArray.toString();
                } else if (clickWidgetId == 4) {
                    // The slide threshold is recorded only for widget 4.
                    clickEntry.slideThreshold = StringConcat.concat(new StringBuilder(), pxSettings.slideThreshold, "");
                }
                clickEntry.sensitivity = StringConcat.concat(new StringBuilder(), pxSettings.sensitivity, "");
                clickEntry.creativeType = StringConcat.concat(new StringBuilder(), adItem.creativeType, "");
                clickEntry.creativeId = adItem.creativeId;
                clickEntry.campaignId = adItem.campaignId;
                clickEntry.extraInfo = adContext.placement.extraInfo;
                AdReportLogger.log(clickEntry);
            }
        }

        // An accidental click on a fresh report stops here, so AdClickedTask never runs. Reused
        // reports forward every click.
        if (isAccidentalClick && !report.isReused) {
            return;
        }
        // adInfo is passed on as it is, and it may be null.
        TaskExecutor.getInstance().submit(new AdClickedTask(this, adInfo));
    }

    @Override
    public void onAdClosed() {
        TaskExecutor.getInstance().submit(new AdClosedTask(this));
    }

    @Override
    public void onAdShow(AdInfo adInfo) {
        // 激励视频曝光上报
        if (adItem instanceof RewardAdItem) {
            RewardAdItem rewardAdItem = (RewardAdItem) adItem;
            // For rewardType 1, the exposure task runs on every show, while the impression task
            // runs only once, guarded by impressionSent.
            if (rewardAdItem.rewardType == 1) {
                ShowTracker showTracker = ShowTracker.getInstance();
                TaskExecutor.getInstance().execute(new ExposureReportTask(showTracker, rewardAdItem));
                if (report != null && !impressionSent) {
                    impressionSent = true;
                    ImpressionTracker impressionTracker = ImpressionTracker.getInstance();
                    String placementId = report.placementId;
                    TaskExecutor.getInstance().execute(new ImpressionReportTask(impressionTracker, placementId, rewardAdItem));
                }
            }
        }

        if (adInfo != null) {
            // installState and the template id go to trackParams and to the report only when
            // adInfo is present.
            int installState = adItem.installState;
            int renderTemplate = adInfo.renderTemplateId;
            if (adContext.trackParams != null) {
                adContext.trackParams.put("imp_dp_package_install_state", installState);
                adContext.trackParams.put("imp_native_ad_render_template_id", adInfo.renderTemplateId);
            }
            if (report != null) {
                report.installState = installState;
                report.renderTemplateId = renderTemplate;
            }
        }
        if (adInfo != null) {
            // Only ad types 1 and 3 add extra render fields; every other type adds none.
            switch (adContext.placement.adType) {
                case 1:
                    if (adContext.trackParams != null) {
                        adContext.trackParams.put("imp_rv_player_render_type", adInfo.playerRenderType);
                        adContext.trackParams.put("imp_ad_close_button_style", adInfo.closeButtonStyle);
                    }
                    report.playerRenderType = adInfo.playerRenderType;
                    report.closeButtonStyle = adInfo.closeButtonStyle;
                    break;
                case 3:
                    if (adContext.trackParams != null) {
                        adContext.trackParams.put("imp_ad_close_button_style", adInfo.closeButtonStyle);
                        adContext.trackParams.put("imp_iv_close_button_type", adInfo.closeButtonType);
                        // Example: fullScreen with closeButtonType 1 gives 3, and fullScreen with
                        // any other type gives 1. Not fullScreen gives 4 for type 1 and 2
                        // otherwise.
                        int renderType = adInfo.fullScreen
                                ? (adInfo.closeButtonType == 1 ? 3 : 1)
                                : (adInfo.closeButtonType == 1 ? 4 : 2);
                        adContext.trackParams.put("imp_iv_render_type", renderType);
                        report.closeButtonType = adInfo.closeButtonType;
                        report.closeButtonStyle = adInfo.closeButtonStyle;
                        report.renderType = renderType;
                    }
                    break;
                default:
                    break;
            }
        }
        // Dispatched with code 4 after all show fields are filled, so the report carries them.
        ReportDispatcher.getInstance(SdkConfig.getInstance().context).dispatch(4, report);
        // Win / loss notification
        if (report != null && !report.isReused && adContext != null) {
            AdAuction auction = adContext.auction;
            if (auction != null) {
                double bidMultiplier = auction.bidMultiplier;
                String nurl = auction.winNoticeUrl;
                if (auction.isWin) {
                    // Example: price 2.0 with bidMultiplier 0.8 gives 1.6. A multiplier of 0 or
                    // below leaves the price unchanged.
                    double realPrice = bidMultiplier > 0.0 ? auction.price * bidMultiplier : auction.price;
                    // An empty win URL falls back to the general noticeUrl; if both are empty,
                    // nothing is sent.
                    if (TextUtils.isEmpty(nurl)) nurl = auction.noticeUrl;
                    if (!TextUtils.isEmpty(nurl)) {
                        String formattedPrice = AuctionPriceUtil.formatPrice(auction, realPrice);
                        nurl = nurl.replace("${AUCTION_PRICE}", formattedPrice);
                        new UrlTracker(nurl).send(0, null);
                    }
                } else {
                    String lURL = auction.noticeUrl;
                    if (!TextUtils.isEmpty(lURL)) {
                        SDMLossInfo smlLossInfo = auction.lossInfo;
                        if (null != smlLossInfo) {
                            SDMLossInfo.LOSS_REASON reason = smlLossInfo.getLossReason();
                            // An unmatched or null reason keeps the default "103". Expiry maps to
                            // "2", the auction floor to "100" and a higher bid to "102".
                            String auction_loss = "103";
                            if (null != reason) {
                                switch (reason) {
                                    case LOSS_TO_EXPIRE:
                                        auction_loss = "2";
                                        break;
                                    case LOSS_TO_AUCTION_FLOOR:
                                        auction_loss = "100";
                                        break;
                                    case LOSS_TO_HIGHER_BID:
                                        auction_loss = "102";
                                        break;
                                    default:
                                        break;
                                }
                            }
                            lURL = lURL.replace("${AUCTION_LOSS}", auction_loss);
                        }
                        // When lossInfo is null, the loss URL is sent with its ${AUCTION_LOSS}
                        // placeholder left unreplaced.
                        new UrlTracker(lURL).send(0, null);
                    }
                }
            }
        }
        // The show callback is forwarded on every call, whatever the reporting steps above did.
        TaskExecutor.getInstance().submit(new AdShowedTask(this, adInfo));
    }

    @Override
    public void onDeeplinkCallback(boolean success) {
        // This repeats the accidental-click test from onAdClick using the current clickCount, so a
        // deeplink result is forwarded in exactly the cases where the click was forwarded.
        boolean pxMistake = adItem.settings != null && clickCount <= adItem.settings.accidentalClickLimit;
        if (report.isReused || !pxMistake) {
            TaskExecutor.getInstance().submit(new DeeplinkCallbackTask(this, success));
        }
    }

    @Override
    public void onRewarded() {
        TaskExecutor.getInstance().submit(new RewardTask(this));
    }

    @Override
    public void onShowFailed(com.belrenor.visibility.AdError2 error) {
        TaskExecutor.getInstance().submit(new ShowFailedTask(this, error));
    }

    @Override
    public void onVideoAdPlayStart() {
        // The report is dispatched with code 8 before the start task is queued; the end handler
        // does the same with code 9.
        ReportDispatcher.getInstance(SdkConfig.getInstance().context).dispatch(8, report);
        TaskExecutor.getInstance().submit(new VideoStartTask(this));
    }

    @Override
    public void onVideoAdPlayEnd() {
        ReportDispatcher.getInstance(SdkConfig.getInstance().context).dispatch(9, report);
        TaskExecutor.getInstance().submit(new VideoEndTask(this));
    }
}
