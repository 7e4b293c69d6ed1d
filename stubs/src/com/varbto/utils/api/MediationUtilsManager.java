package com.varbto.utils.api;

import android.content.Context;

/**
 * Stand-in for the varbto utils SDK's com.varbto.utils.api.MediationUtilsManager (not served): only stopMonitoring,
 * which ends its ANR/crash monitoring; nothing is monitored here.
 */
public final class MediationUtilsManager {
    private static final MediationUtilsManager INSTANCE = new MediationUtilsManager();

    private MediationUtilsManager() {
    }

    public static MediationUtilsManager getInstance(Context context) {
        return INSTANCE;
    }

    public void stopMonitoring() {
    }
}
