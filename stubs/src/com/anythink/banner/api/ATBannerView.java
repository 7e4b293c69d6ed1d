package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdStatusInfo;
import com.anythink.core.api.AdError;

import java.util.UUID;

/**
 * Stands in for the AnyThink/TopOn SDK's com.anythink.banner.api.ATBannerView (not served): a view whose load
 * succeeds at once and is then shown (loaded, show on the main looper), drawing a placeholder banner: one grey
 * 50dp bar with the word 广告. A load without a placement id fails.
 */
public class ATBannerView extends FrameLayout {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String placementId;
    private ATBannerExListener listener;
    private boolean ready;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerExListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ATBannerExListener l = listener;
            if (placementId == null || placementId.isEmpty()) {
                if (l != null) l.onBannerFailed(new AdError("3001", "placement id is empty"));
                return;
            }
            ready = true;
            if (getChildCount() == 0) {
                TextView placeholder = new TextView(getContext());
                placeholder.setText("广告");
                placeholder.setGravity(Gravity.CENTER);
                placeholder.setTextColor(Color.DKGRAY);
                placeholder.setBackgroundColor(Color.LTGRAY);
                int height = (int) (50 * getResources().getDisplayMetrics().density);
                addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, height));
            }
            if (l == null) return;
            l.onBannerLoaded();
            l.onBannerShow(new ATAdInfo(placementId, UUID.randomUUID().toString(), UUID.randomUUID().toString()));
        });
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(ready ? new ATAdInfo(placementId, "", "") : null);
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
