/*
 * Decides which click-improvement features to attach to an ad container, builds them in a fixed
 * order, and then passes lifecycle events out to them. The choice rests on the ad type, the
 * request's settings, remote switches and device checks. The constructor first folds each
 * eligibility rule into one bit of an int, then creates one feature per set bit. All features are
 * initialised with the same root view, guide container, mask view, ad type and listener. Events
 * arrive through dispatchEvent, which may log an end-card record before calling notifyFeatures;
 * that method moves to the main thread when needed and hands every feature a copy of the extras
 * merged in by putExtras, plus the end-card flag.
 */
package com.belrenor.improveclick;

import com.belrenor.adloader.RewardAdCallback;

import android.content.Context;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belrenor.cache.FileCacheManager;
import com.belrenor.config.SwitchConfig;
import com.belrenor.core.SdkConfig;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.entity.AdSetting;
import com.belrenor.entity.AdxAdInfo;
import com.belrenor.eventbatch.AdReportLogger;
import com.belrenor.helper.ImproveClickHelper;
import com.belrenor.interaction.InteractionLimiter;
import com.belrenor.request.AdRequest;
import com.belrenor.executor.TaskExecutor;
import com.belrenor.util.CommonUtil;
import com.belrenor.util.HashUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public abstract class AdFeatureBase {

    public final ViewGroup container;
    public final AdInfo adInfo;
    public final AdRequest adSpec;
    public final int adType;
    /**
     * Values merged in by putExtras; notifyFeatures copies them into each event map, so features
     * never receive this map itself.
     */
    public final HashMap extras;
    /**
     * Features in creation order, which is also the order in which they receive events; it is
     * fixed once the constructor finishes.
     */
    public final ArrayList features;
    /**
     * Result of isFeatureAvailable for this ad type; it stays false while the constructor computes
     * the flags and is set only after the feature list is built.
     */
    public boolean hasEndCardImprove;

    public AdFeatureBase(ViewGroup container, AdInfo adInfo, AdRequest adSpec, int adType, ImproveClickListener eventDispatcher) {
        // Root view handed to the features; it starts as the container and is replaced below by an
        // inner root view when one is found.
        ViewGroup viewGroup = container;
        this.hasEndCardImprove = false;
        this.container = container;
        this.adInfo = adInfo;
        this.adSpec = adSpec;
        this.adType = adType;
        this.extras = new HashMap();
        // Throws NullPointerException at once when adInfo is null, before any feature work starts.
        adInfo.getClass();
        // Each bit of flags enables one feature added below
        int flags;
        switch (adType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6: {
                // Bit 16 is possible only for ad types 1 and 2; isFeatureAvailable can run here
                // because adSpec and adInfo are already assigned.
                flags = ((adType == 1 || adType == 2) && isFeatureAvailable(adType)) ? 16 : 0;
                AdSetting trackingInfo = adSpec.setting;
                // Bit 4 (click area) is set when any of the video, end card or banner areas is
                // marked clickable.
                if (trackingInfo.videoClickable || trackingInfo.endCardClickable || trackingInfo.bannerClickable) {
                    flags |= 4;
                }
                // Bit 1 (guide click) needs the click guide enabled and an ad type other than 4.
                if ((adType == 1 || adType == 2 || adType == 3 || adType == 5 || adType == 6) && ImproveClickHelper.isClickGuideEnabled(adSpec)) {
                    String str = String.valueOf(adSpec.adFormat);
                    // For format 4 with an AdxAdInfo the guide can still be vetoed below; every
                    // other format gets bit 1 directly.
                    if (str.equals("4") && adInfo instanceof AdxAdInfo) {
                        boolean z = 1 == ((AdxAdInfo) adInfo).clickType;
                        AdSetting trackingInfo2 = adSpec.setting;
                        // With clickMode 1, the guide is dropped when the guide type that applies
                        // is 2: deeplinkGuideType when clickType is 1, guideType otherwise. For
                        // example, clickMode 1, clickType 0 and guideType 2 leave bit 1 clear,
                        // while any clickMode other than 1 sets it.
                        if (trackingInfo2.clickMode != 1 || (z || trackingInfo2.guideType != 2) && (!z || trackingInfo2.deeplinkGuideType != 2)) {
                            flags |= 1;
                        }
                    } else {
                        flags |= 1;
                    }
                }
                // Bit 2 (finger icon) applies only to ad types 1 and 3, and needs fingerIcon 1 and
                // the g2c_finger_icon switch on.
                if ((adType == 1 || adType == 3) && adSpec.setting.fingerIcon == 1 && SwitchConfig.getInstance().isEnabled("g2c_finger_icon")) {
                    flags |= 2;
                }
                AdSetting trackingInfo3 = adSpec.setting;
                int ctaShowType = trackingInfo3.ctaShowType;
                // Bit 8 (CTA); the CtaFeature is built later only if the guide container view
                // exists.
                if (ctaShowType == 1) {
                    flags |= 8;
                }
                int adFormat = adSpec.adFormat;
                // Bit 32 (incentive task) applies only to adFormat 1.
                if (adFormat == 1) {
                    boolean z2;
                    // This is a candidate when the CTA is not shown as type 1 or has empty text,
                    // and incentiveTaskType is not 1; for example, ctaShowType 1 with non-empty
                    // ctaText rules it out.
                    if (adFormat == 1 && (ctaShowType != 1 || TextUtils.isEmpty(trackingInfo3.ctaText)) && adSpec.setting.incentiveTaskType != 1) {
                        z2 = true;
                    } else {
                        z2 = false;
                    }
                    // Task type 2 also depends on a remote switch, whose key is chosen by
                    // CommonUtil.isCnSdk().
                    if (z2 && adSpec.setting.incentiveTaskType == 2) {
                        if (CommonUtil.isCnSdk()) {
                            z2 = SwitchConfig.getInstance().isEnabled("rv_task_complete_cn");
                        } else {
                            z2 = SwitchConfig.getInstance().isEnabled("rv_task_complete");
                        }
                    }
                    if (z2) {
                        flags |= 32;
                    }
                }
                AdSetting trackingInfo5 = adSpec.setting;
                int bubbleType = trackingInfo5.bubbleType;
                // Bit 64 (bubble); bubbleType 1 turns it off outright.
                if (bubbleType != 1) {
                    int format = adSpec.adFormat;
                    boolean showBubble;
                    // Outside format 3, only format 4 with bubbleType 2 qualifies, and only when
                    // the click guide is off, the ad has a title or description, and am_bubble is
                    // on.
                    if (format != 3) {
                        showBubble = format == 4 && bubbleType == 2 && !ImproveClickHelper.isClickGuideEnabled(adSpec)
                                && (!TextUtils.isEmpty(adInfo.title) || !TextUtils.isEmpty(adInfo.description))
                                && SwitchConfig.getInstance().isEnabled("am_bubble");
                    } else if (bubbleType == 2) {
                        // Format 3 with bubbleType 2 uses the same guide, text and switch rules as
                        // format 4.
                        showBubble = !ImproveClickHelper.isClickGuideEnabled(adSpec)
                                && (!TextUtils.isEmpty(adInfo.title) || !TextUtils.isEmpty(adInfo.description))
                                && SwitchConfig.getInstance().isEnabled("am_bubble");
                    } else {
                        // Format 3 with bubbleType 3 qualifies only for ad type 2 when
                        // bubbleHidden is not 1.
                        showBubble = bubbleType == 3 && adType == 2 && trackingInfo5.bubbleHidden != 1;
                    }
                    if (showBubble) {
                        flags |= 64;
                    }
                }
                AdSetting trackingInfo6 = adSpec.setting;
                int interactionType;
                // Missing settings give interactionType -1, which matches neither the gyroscope
                // case (3) nor the gesture case (2).
                if (trackingInfo6 != null) {
                    interactionType = trackingInfo6.interactionType;
                } else {
                    interactionType = -1;
                }
                // Bit 256 (gyroscope) applies to ad types 1 to 3 with interactionType 3, unless
                // the SDK config denies gyroscope_deny.
                if ((adType == 1 || adType == 2 || adType == 3) && interactionType == 3
                        && !SdkConfig.getInstance().isDenied("gyroscope_deny")) {
                    AdSetting trackingInfo7 = adSpec.setting;
                    boolean hasThreshold;
                    if (trackingInfo7 != null) {
                        float x = trackingInfo7.gyroscopeX;
                        float y = trackingInfo7.gyroscopeY;
                        float z3 = trackingInfo7.gyroscopeZ;
                        // At least one axis threshold must be above zero: X 0, Y 0, Z 1.5 passes,
                        // while all three at 0 fails.
                        hasThreshold = !(x <= 0.0F) || !(y <= 0.0F) || !(z3 <= 0.0F);
                    } else {
                        hasThreshold = false;
                    }
                    boolean hasGyroscope;
                    try {
                        Context sdkContext = SdkConfig.getInstance().context;
                        if (sdkContext != null) {
                            // Looks up sensor type 4, the platform's gyroscope constant; any
                            // exception during the lookup counts as no gyroscope.
                            SensorManager sensorManager = (SensorManager) sdkContext.getSystemService("sensor");
                            hasGyroscope = sensorManager != null && sensorManager.getDefaultSensor(4) != null;
                        } else {
                            hasGyroscope = false;
                        }
                    } catch (Throwable e) {
                        hasGyroscope = false;
                    }
                    // InteractionLimiter must also allow interaction type 3 before the bit is set.
                    if (hasThreshold && hasGyroscope && InteractionLimiter.getInstance().isAllowed(3)) {
                        flags |= 256;
                    }
                }
                int currentType = this.adType;
                // Bit 128 (gesture) applies to ad types 1 to 3 when interactionType is 2.
                if ((currentType == 1 || currentType == 2 || currentType == 3) && interactionType == 2) {
                    flags |= 128;
                }
                break;
            }
            case 100:
                // Ad type 100 can only get the guide click feature.
                flags = ImproveClickHelper.isClickGuideEnabled(adSpec) ? 1 : 0;
                break;
            default:
                // Any other ad type gets no features.
                flags = 0;
                break;
        }
        Context context = this.container.getContext();
        int i = this.adType;
        ArrayList arrayList = new ArrayList();
        // Views are resolved by resource name; the guide container and mask may be null and are
        // passed to every feature as found.
        RelativeLayout findViewById = (RelativeLayout) container.findViewById(CommonUtil.getResId(context, "myoffer_guide2click_container", "id"));
        View findViewById2 = container.findViewById(CommonUtil.getResId(context, "myoffer_guide2click_mask", "id"));
        View findViewById3 = container.findViewById(CommonUtil.getResId(container.getContext(), "myoffer_rl_root", "id"));
        // Prefers myoffer_rl_root, then myoffer_splash_root, as the root handed to features; if
        // neither is a ViewGroup, the container itself is used.
        if (findViewById3 != null && (findViewById3 instanceof ViewGroup)) {
            viewGroup = (ViewGroup) findViewById3;
        } else {
            View findViewById4 = container.findViewById(CommonUtil.getResId(container.getContext(), "myoffer_splash_root", "id"));
            if (findViewById4 != null && (findViewById4 instanceof ViewGroup)) {
                viewGroup = (ViewGroup) findViewById4;
            }
        }
        // Features are created in bit order 16, 1, 2, 4, 8, 32, 64, 128, 256, which fixes the
        // order in which they receive events.
        if ((flags & 16) == 16) {
            RewardAdCallback rewardAdCallback = new RewardAdCallback();
            rewardAdCallback.init(viewGroup.getContext(), adInfo, adSpec, viewGroup, findViewById, findViewById2, i, eventDispatcher);
            arrayList.add(rewardAdCallback);
        }
        if ((flags & 1) == 1) {
            GuideClickFeature guideClickFeature = new GuideClickFeature();
            guideClickFeature.init(viewGroup.getContext(), adInfo, adSpec, viewGroup, findViewById, findViewById2, i, eventDispatcher);
            arrayList.add(guideClickFeature);
        }
        if ((flags & 2) == 2) {
            FingerGuideFeature fingerGuideFeature = new FingerGuideFeature();
            fingerGuideFeature.init(viewGroup.getContext(), adInfo, adSpec, viewGroup, findViewById, findViewById2, i, eventDispatcher);
            arrayList.add(fingerGuideFeature);
        }
        if ((flags & 4) == 4) {
            ClickAreaFeature clickAreaFeature = new ClickAreaFeature();
            clickAreaFeature.init(viewGroup.getContext(), adInfo, adSpec, viewGroup, findViewById, findViewById2, i, eventDispatcher);
            arrayList.add(clickAreaFeature);
        }
        // The CTA and incentive task features need the guide container, so their bits are ignored
        // when it is missing.
        if (findViewById != null && (flags & 8) == 8) {
            CtaFeature ctaFeature = new CtaFeature();
            ctaFeature.init(viewGroup.getContext(), adInfo, adSpec, viewGroup, findViewById, findViewById2, i, eventDispatcher);
            arrayList.add(ctaFeature);
        }
        if (findViewById != null && (flags & 32) == 32) {
            IncentiveTaskFeature incentiveTaskFeature = new IncentiveTaskFeature();
            incentiveTaskFeature.init(viewGroup.getContext(), adInfo, adSpec, viewGroup, findViewById, findViewById2, i, eventDispatcher);
            arrayList.add(incentiveTaskFeature);
        }
        if ((flags & 64) == 64) {
            BubbleFeature bubbleFeature = new BubbleFeature();
            bubbleFeature.init(viewGroup.getContext(), adInfo, adSpec, viewGroup, findViewById, findViewById2, i, eventDispatcher);
            arrayList.add(bubbleFeature);
        }
        if ((flags & 128) == 128) {
            GestureFeature gestureFeature = new GestureFeature();
            gestureFeature.init(viewGroup.getContext(), adInfo, adSpec, viewGroup, findViewById, findViewById2, i, eventDispatcher);
            arrayList.add(gestureFeature);
        }
        if ((flags & 256) == 256) {
            ImproveClickFeature gyroscopeFeature = new GyroscopeFeature();
            gyroscopeFeature.init(viewGroup.getContext(), adInfo, adSpec, viewGroup, findViewById, findViewById2, i, eventDispatcher);
            arrayList.add(gyroscopeFeature);
        }
        this.features = arrayList;
        // Computed only now, so the flag checks above saw hasEndCardImprove as false; the same
        // value is sent to features as key_has_endcard_improve.
        this.hasEndCardImprove = isFeatureAvailable(this.adType);
        // Lay out the first click area feature once the container is attached
        ClickAreaFeature clickArea = null;
        if (this.features.size() > 0) {
            int size = this.features.size();
            for (int index = 0; index < size; index++) {
                ImproveClickFeature feature = (ImproveClickFeature) this.features.get(index);
                if (feature instanceof ClickAreaFeature) {
                    clickArea = (ClickAreaFeature) feature;
                    break;
                }
            }
        }
        if (clickArea != null) {
            // Posting defers the layout task until the container's message queue runs it, after
            // this constructor has returned.
            container.post(new ClickAreaLayoutTask(this, clickArea));
        }
    }

    /**
     * Events 103 and 118 first log an end-card record, but only when no end-card improvement is
     * active and the end card is not disabled; every event then reaches the features.
     */
    public final void dispatchEvent(int event) {
        if ((event == 103 || event == 118 ? (byte) 1 : (byte) 0) != 0 && !this.hasEndCardImprove && !ImproveClickHelper.isEndCardDisabled(this.adInfo, this.adSpec)) {
            AdInfo info = this.adInfo;
            AdRequest adRequest = this.adSpec;
            int orientation = ImproveClickHelper.getOrientation(adRequest, this.container.getContext());
            AdSetting trackingInfo = info.setting;
            // Uses the ad info's own setting for the improve type, falling back to 1 when it has
            // none.
            AdReportLogger.logEndCard(info, adRequest, orientation, false, 0, "", 0, trackingInfo != null ? trackingInfo.endCardImproveType : 1);
        }
        notifyFeatures(event);
    }

    /**
     * Supplied by each subclass; nothing in this class calls it.
     */
    public abstract ViewGroup.LayoutParams createLayoutParams();

    /**
     * Does nothing when there are no features; otherwise builds one map per call and passes it to
     * each feature in list order.
     */
    public final void notifyFeatures(int event) {
        if (this.features != null && this.features.size() > 0) {
            // Features are only notified on the main thread
            if (!TaskExecutor.isMainThread()) {
                TaskExecutor.getInstance().runOnMainThread(new NotifyFeaturesTask(this, event));
                return;
            }
            // A fresh map per call keeps features from changing this.extras; because all features
            // share it within one call, a key written by one feature is visible to the features
            // after it.
            HashMap hashMap = new HashMap();
            if (this.extras != null) {
                hashMap.putAll(this.extras);
            }
            // Written after the extras, so it overrides any key_has_endcard_improve value set
            // through putExtras.
            hashMap.put("key_has_endcard_improve", Boolean.valueOf(this.hasEndCardImprove));
            Iterator it = this.features.iterator();
            while (it.hasNext()) {
                ((ImproveClickFeature) it.next()).onEvent(event, hashMap);
            }
        }
    }

    /**
     * Tells whether an end-card improvement applies: ad type 1 accepts improve types 2 to 5, ad
     * type 2 accepts only type 5, and any other ad type accepts none. Type 5 always passes without
     * further checks.
     */
    public final boolean isFeatureAvailable(int adType) {
        switch (adType) {
            case 1:
                switch (this.adSpec.setting.endCardImproveType) {
                    case 2:
                    case 3:
                    case 4:
                        // Types 2, 3 and 4 fail if the end card is disabled for this ad.
                        boolean disabled = ImproveClickHelper.isEndCardDisabled(this.adInfo, this.adSpec);
                        boolean z2 = !disabled;
                        if (this.adSpec.setting.endCardImproveType == 4 && !disabled) {
                            // Type 4 also needs a poster URL; its hash names the cache file that
                            // is checked below.
                            if (TextUtils.isEmpty(this.adSpec.setting.endCardPosterUrl)) {
                                z2 = false;
                            } else {
                                FileCacheManager cacheManager = FileCacheManager.getInstance();
                                String fileName = HashUtil.hash(this.adSpec.setting.endCardPosterUrl);
                                // The poster is only usable once it is cached on disk
                                z2 = !TextUtils.isEmpty(fileName) && new File(cacheManager.getFilePath(3, fileName)).exists();
                            }
                        }
                        // Each passing type is then gated by its own remote switch: type 3 by
                        // ec_rp_top, type 2 by g2c_finger_icon and type 4 by ec_sec_poster.
                        if (z2) {
                            if (this.adSpec.setting.endCardImproveType == 3) {
                                z2 = SwitchConfig.getInstance().isEnabled("ec_rp_top");
                            }
                            if (this.adSpec.setting.endCardImproveType == 2) {
                                z2 = SwitchConfig.getInstance().isEnabled("g2c_finger_icon");
                            }
                            if (this.adSpec.setting.endCardImproveType == 4) {
                                z2 = SwitchConfig.getInstance().isEnabled("ec_sec_poster");
                            }
                        }
                        // For adFormat 1 without an endCardUrl, either videoEndCardRequired or
                        // endCardRequired set to 1 rejects the improvement. For example, type 3
                        // with its switch on, format 1, an empty URL and both flags 0 returns
                        // true.
                        if (z2 && TextUtils.equals(String.valueOf(this.adSpec.adFormat), "1") && TextUtils.isEmpty(this.adInfo.endCardUrl)) {
                            AdSetting trackingInfo = this.adSpec.setting;
                            if (trackingInfo.videoEndCardRequired == 1) {
                                z2 = false;
                            }
                            if (trackingInfo.endCardRequired == 1) {
                                return false;
                            }
                        }
                        return z2;
                    case 5:
                        return true;
                    default:
                        return false;
                }
            case 2:
                if (this.adSpec.setting.endCardImproveType != 5) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Merges into extras, overwriting duplicate keys, and ignores null; the values reach features
     * on the next notifyFeatures call.
     */
    public final void putExtras(HashMap extras) {
        if (extras != null) {
            this.extras.putAll(extras);
        }
    }
}
