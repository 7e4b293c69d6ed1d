package com.anythink.core.common;

import android.content.Context;

import com.anythink.core.common.entity.AdEvent;
import com.anythink.core.strategy.SceneInfo;

/**
 * Stand-in for the AnyThink/TopOn SDK's ad event recorder (not served): record stores an event with its scene for the
 * SDK's reports; no report is made here, so nothing is kept.
 */
public final class AdEventRecorder {
    private static final AdEventRecorder INSTANCE = new AdEventRecorder();

    private AdEventRecorder() {
    }

    public static AdEventRecorder getInstance(Context context) {
        return INSTANCE;
    }

    public void record(int type, AdEvent event, SceneInfo scene) {
    }
}
