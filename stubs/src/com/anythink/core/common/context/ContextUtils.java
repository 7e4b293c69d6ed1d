package com.anythink.core.common.context;

import android.content.Context;

/**
 * Stand-in for the AnyThink/TopOn SDK's context helper (not served): wrap gives the application context of a context.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static Context wrap(Context context) {
        return context == null ? null : context.getApplicationContext();
    }
}
