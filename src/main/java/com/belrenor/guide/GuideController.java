/*
 * Holds the state of one guide-to-click overlay. The constructor copies style, duration, remaining
 * time and type settings out of a GuideConfig and builds the single task that hides the guide.
 * createLayoutParams turns a style code into RelativeLayout params, depending on screenType and
 * guideType. pause stops the countdown: it charges the time shown since lastStartTime against
 * remainingTime, removes the hide task from the shared TaskExecutor handler and pauses the guide
 * view's animation.
 */
package com.belrenor.guide;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrenor.common.ResourceUtils;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.request.AdRequest;
import com.belrenor.sdk.basead.ui.guidetoclickv2.BaseG2CV2View;
import com.belrenor.executor.TaskExecutor;

public final class GuideController {

    public BaseG2CV2View guideView;
    /**
     * This is an elapsedRealtime timestamp, because pause subtracts it from
     * SystemClock.elapsedRealtime(). Both are in milliseconds, so remainingTime is in milliseconds
     * too.
     */
    public long lastStartTime;
    public long accumulatedTime;
    public long pausedTime;
    /**
     * Only while this is true does pause do anything, so a second pause cannot charge the same
     * interval twice.
     */
    public boolean running = false;
    public final Context context;
    public final AdInfo adInfo;
    public final AdRequest adRequest;
    public final RelativeLayout container;
    public final View contentView;
    public final int screenType;
    public final AdInfo adData;
    public final GuideEventSink listener;
    public final int styleType;
    public final long duration;
    public long remainingTime;
    public final String adId;
    public final int guideType;
    public final int viewType;
    /**
     * A single instance is kept because removeCallbacks matches the posted runnable by identity.
     */
    public final GuideHideTask hideTask;

    public GuideController(Context context, AdInfo adInfo, AdRequest adRequest, int i, GuideConfig builderGuideClick, RelativeLayout relativeLayout, View view, AdInfo adInfo2, GuideEventSink guideCallback) {
        this.context = context;
        this.adInfo = adInfo;
        this.adRequest = adRequest;
        this.container = relativeLayout;
        this.contentView = view;
        this.screenType = i;
        this.adData = adInfo2;
        this.listener = guideCallback;
        this.styleType = builderGuideClick.styleType;
        this.duration = builderGuideClick.duration;
        this.remainingTime = builderGuideClick.remainingTime;
        this.adId = builderGuideClick.adId;
        this.guideType = builderGuideClick.guideType;
        this.viewType = builderGuideClick.viewType;
        this.hideTask = new GuideHideTask(this, i);
    }

    /**
     * The values are RelativeLayout constants: -1 is MATCH_PARENT and -2 WRAP_CONTENT. Rule 13
     * centres in the parent, 12 aligns to the parent bottom, 11 to the parent right, and 14
     * centres horizontally. Codes 1, 2 and 6 to 10 fill the container, and unlisted codes wrap
     * their content.
     */
    public final RelativeLayout.LayoutParams createLayoutParams(int i) {
        if (i != 13) {
            switch (i) {
                case 1:
                    return new RelativeLayout.LayoutParams(-1, -1);
                case 2:
                    return new RelativeLayout.LayoutParams(-1, -1);
                case 3:
                    RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(-2, -2);
                    centered.addRule(13);
                    return centered;
                case 4: {
                    RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(-1, -2);
                    // With screenType 1 and guideType 1, the full-width strip sits 290 dp above
                    // the bottom. screenType 2, or any guideType other than 1, centres it instead.
                    if (this.screenType != 2 && this.guideType == 1) {
                        layoutParams4.setMargins(0, 0, 0, ResourceUtils.dpToPx(this.container.getContext(), 290.0F));
                        layoutParams4.addRule(12);
                        return layoutParams4;
                    }
                    layoutParams4.addRule(13);
                    return layoutParams4;
                }
                case 5: {
                    // In screenType 2 the bar is full width and 48 dp high, with 36 dp side
                    // margins, and centred. Otherwise it is a fixed 300 by 48 dp bar.
                    if (this.screenType == 2) {
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1,
                                ResourceUtils.dpToPx(this.container.getContext(), 48.0F));
                        layoutParams2.setMargins(ResourceUtils.dpToPx(this.container.getContext(), 36.0F), 0,
                                ResourceUtils.dpToPx(this.container.getContext(), 36.0F), 0);
                        layoutParams2.addRule(13);
                        return layoutParams2;
                    }
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                            ResourceUtils.dpToPx(this.container.getContext(), 300.0F),
                            ResourceUtils.dpToPx(this.container.getContext(), 48.0F));
                    // guideType 2 pins the bar to the bottom-right, 24 dp from the right and 96 dp
                    // from the bottom. Any other type centres it horizontally 290 dp above the
                    // bottom.
                    if (this.guideType == 2) {
                        layoutParams3.setMargins(0, 0, ResourceUtils.dpToPx(this.container.getContext(), 24.0F),
                                ResourceUtils.dpToPx(this.container.getContext(), 96.0F));
                        layoutParams3.addRule(11);
                        layoutParams3.addRule(12);
                        return layoutParams3;
                    }
                    layoutParams3.setMargins(0, 0, 0, ResourceUtils.dpToPx(this.container.getContext(), 290.0F));
                    layoutParams3.addRule(14);
                    layoutParams3.addRule(12);
                    return layoutParams3;
                }
                case 6:
                    return new RelativeLayout.LayoutParams(-1, -1);
                case 7:
                    return new RelativeLayout.LayoutParams(-1, -1);
                case 8:
                case 9:
                case 10:
                    return new RelativeLayout.LayoutParams(-1, -1);
                default:
                    return new RelativeLayout.LayoutParams(-2, -2);
            }
        }
        // Code 13 is full width and wraps its height. Screen types 1, 2 and 3 all align it to the
        // bottom. Any other screen type adds no rule, so it sits at the container's top-left.
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(-1, -2);
        int i2 = this.screenType;
        if (i2 == 3) {
            relativeLayout.addRule(12);
            return relativeLayout;
        }
        if (i2 == 2) {
            relativeLayout.addRule(12);
            return relativeLayout;
        }
        if (i2 == 1) {
            relativeLayout.addRule(12);
        }
        return relativeLayout;
    }

    public final void pause() {
        if (this.running) {
            this.running = false;
            // Subtract the time shown since the last start
            long remaining = this.remainingTime;
            if (remaining > 0L) {
                // Example: with remainingTime 5000, a start at 10000 and a pause at 12000, 3000 is
                // left. A pause at 17000 is clamped to 0. A remainingTime of zero or less is left
                // unchanged.
                this.remainingTime = Math.max(remaining - (SystemClock.elapsedRealtime() - this.lastStartTime), 0L);
            }
            // Removing the hide task stops it from firing and hiding the guide while it is paused.
            TaskExecutor.getInstance().handler.removeCallbacks(this.hideTask);
            BaseG2CV2View view = this.guideView;
            if (view != null) {
                view.pauseAnimPlay();
            }
        }
    }
}
