package com.belrenor.core;

import android.content.Context;
import com.belrenor.consent.DataConfirmHelper;

/**
 * Stand-in for com.belrenor.core.SdkConfig: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class SdkConfig {
    public Context appContext;
    public Context context;
    public String getAppKey() { return null; }
    public DataConfirmHelper getDataConfirmHelper() { return null; }
    public static SdkConfig getInstance() { return new SdkConfig(); }
    public boolean isDenied(String p0) { return false; }
    public boolean isEnabled(String p0) { return false; }
    public void prepare() { }
    public boolean ready;
}
