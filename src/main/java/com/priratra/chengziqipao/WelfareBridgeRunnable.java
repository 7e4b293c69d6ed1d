package com.priratra.chengziqipao;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import ad.flow.AdPreloader;
import ad.flow.InterstitialController;

public final class WelfareBridgeRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final String text;
    public final int code;
    public final Object extra;

    public WelfareBridgeRunnable(int code, ScreenHost host, String text, String extra) {
        this.mode = 0;
        this.target = host;
        this.text = text;
        this.code = code;
        this.extra = extra;
    }

    public WelfareBridgeRunnable(Object target, Context context, String text, int code, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = context;
        this.text = text;
        this.code = code;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                ScreenHost host = (ScreenHost) this.target;
                View view = host.view;
                String str = this.text;
                int code = this.code;
                String str2 = (String) this.extra;
                try {
                    WelfareBookMeta bookMeta = host.parseBook(str);
                    String str3 = bookMeta.url;
                    if (e5.q.u0(str3)) {
                        Toast.makeText(view.getContext(), "无法获取书籍地址", 0).show();
                        return;
                    }
                    AppState.setCurrentBook(str3, bookMeta.title, bookMeta.coverUrl, bookMeta.description);
                    Toast.makeText(view.getContext(), "正在准备听书...", 0).show();
                    h5.f0.z(AppState.appScope, null, null, new LoadEpisodesAndPlayCoroutine(host, bookMeta, code, str2, null), 3);
                    return;
                } catch (Exception e) {
                    Log.e("WelfareJsBridge", "openListen parse error", e);
                    Toast.makeText(view.getContext(), "听书启动失败", 0).show();
                    return;
                }
            }
            case 1:
                ((InterstitialController) this.target).load((Context) this.extra, this.text, this.code);
                return;
            default: {
                AdPreloader preloader = (AdPreloader) this.target;
                Context context = (Context) this.extra;
                String placement = this.text;
                int reason = this.code;
                preloader.callCount++;
                if (context == null || placement == null || placement.isEmpty()) {
                    preloader.logDecision(reason, "skip_invalid_arguments", "NO_LOAD");
                    return;
                }
                preloader.context = context;
                int state = preloader.adState;
                boolean handled = true;
                // An ad is currently showing: remember a changed placement for later
                if (state == 4) {
                    preloader.deferredCount++;
                    String current = preloader.placementId;
                    if (current != null && placement.equals(current)) {
                        preloader.logDecision(reason, "skip_showing", "KEEP_ACTIVE");
                        return;
                    }
                    preloader.pendingPlacementId = placement;
                    preloader.pendingReason = reason;
                    AdPreloader.logPlacementEvent(reason, "placement_change_deferred", "WAIT_CURRENT_AD_TERMINAL", preloader.placementId, placement);
                    preloader.logDecision(reason, "skip_showing", "KEEP_ACTIVE");
                    return;
                }
                String previous = preloader.placementId;
                if (previous != null && !previous.equals(placement)) {
                    preloader.resetForNewPlacement();
                }
                preloader.placementId = placement;
                preloader.initIfNeeded();
                preloader.refreshState();
                int timeReached = 1;
                if (reason == 2 && !preloader.startupLoadDone) {
                    preloader.startupLoadDone = true;
                    preloader.load(7);
                    return;
                }
                int failures = preloader.failureCount();
                if (failures >= 2) {
                    preloader.retryEnabled = false;
                }
                if (preloader.preloadSuspended) {
                    handled = false;
                } else {
                    boolean retryEnabled = preloader.retryEnabled;
                    boolean blocked = preloader.loadState == 2;
                    if (System.currentTimeMillis() < preloader.nextLoadAt) {
                        timeReached = 0;
                    }
                    boolean showing = preloader.adState == 4;
                    if (!retryEnabled || failures >= 2 || blocked || timeReached == 0 || showing || !preloader.load(15)) {
                        handled = false;
                    }
                }
                if (handled) {
                    return;
                }
                if (preloader.isAdReady()) {
                    preloader.adState = 3;
                    preloader.readyCount++;
                    preloader.markReady();
                    preloader.logDecision(reason, "skip_sdk_ready", "KEEP_RESERVE");
                    return;
                } else {
                    if (reason == 16) {
                        reason = 11;
                    } else if (reason == 4) {
                        reason = 12;
                    } else if (reason == 2) {
                        reason = 7;
                    } else if (reason == 0) {
                        reason = 10;
                    }
                    preloader.load(reason);
                    return;
                }
            }
        }
    }
}
