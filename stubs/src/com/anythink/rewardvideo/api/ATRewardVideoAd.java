package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import java.util.UUID;

/**
 * Stands in for the AnyThink/TopOn SDK's com.anythink.rewardvideo.api.ATRewardVideoAd (not served). A load succeeds at
 * once (the listener hears of it on the main looper); show() then plays what a watched rewarded video gives (play
 * start, play end, reward, close) on the main looper. A load without a placement id fails, as the SDK's does.
 */
public class ATRewardVideoAd {
    private final String placementId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ATRewardVideoListener listener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        mainHandler.post(() -> {
            ATRewardVideoListener l = listener;
            if (placementId == null || placementId.isEmpty()) {
                if (l != null) l.onRewardedVideoAdFailed(new AdError("3001", "placement id is empty"));
                return;
            }
            ready = true;
            if (l != null) l.onRewardedVideoAdLoaded();
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, UUID.randomUUID().toString(), UUID.randomUUID().toString());
        mainHandler.post(() -> {
            ATRewardVideoListener l = listener;
            if (l == null) return;
            l.onRewardedVideoAdPlayStart(info);
            l.onRewardedVideoAdPlayEnd(info);
            l.onReward(info);
            l.onRewardedVideoAdClosed(info);
        });
    }
}
