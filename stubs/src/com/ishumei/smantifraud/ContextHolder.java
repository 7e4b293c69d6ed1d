package com.ishumei.smantifraud;

import android.content.Context;

/**
 * Stand-in for the Shumei SDK's context holder com.ishumei.smantifraud.ContextHolder (not served): the application
 * context (appContext) that ForegroundMonitor hands to SmAntiFraud.create.
 */
public final class ContextHolder {
    public static Context appContext;

    private ContextHolder() {
    }
}
