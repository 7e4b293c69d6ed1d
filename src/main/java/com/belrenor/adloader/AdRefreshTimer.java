/*
 * Schedules a delayed RefreshTask for one ad id according to its stored config. It holds the
 * RewardAdCallback owner only through a weak reference, so the timer does not keep the owner
 * alive. start and cancel are synchronized on this object, so the timer field is replaced under
 * one lock, and adId must be set before start is called.
 */
package com.belrenor.adloader;

import android.text.TextUtils;

import com.belrenor.timer.DelayTimer;
import com.belrenor.config.AdConfigManager;
import com.belrenor.model.AdConfig;

import java.lang.ref.WeakReference;

public final class AdRefreshTimer {

    public final WeakReference ownerRef;
    public final RefreshTask task;
    public DelayTimer timer;
    public String adId;
    public boolean started = false;

    public AdRefreshTimer(RewardAdCallback owner) {
        this.ownerRef = new WeakReference(owner);
        this.task = new RefreshTask(this);
    }

    public final synchronized void cancel() {
        DelayTimer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        this.timer = null;
    }

    public final synchronized void start() {
        if (TextUtils.isEmpty(adId)) return;
        
        AdConfig config = AdConfigManager.getInstance().getConfig(adId);
        
        // Any pending timer is cancelled before the config check. A start call whose config is
        // missing, or whose refreshSwitch is not 1, therefore stops refreshing altogether.
        if (timer != null) {
            cancel();
        }
        
        if (config != null && config.refreshSwitch == 1) {
            started = true;
            // 刷新间隔最少 2 秒
            long delay = config.refreshInterval;
            // Example: an interval of 1500 or 2000 becomes 2000, while 5000 is kept as is.
            if (delay <= 2000L) {
                delay = 2000L;
            }
            timer = new DelayTimer(delay, task);
            timer.start();
        }
    }
}
