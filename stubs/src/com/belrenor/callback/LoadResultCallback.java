package com.belrenor.callback;

import com.belrenor.entity.OnlineAdInfo;

/**
 * Stand-in for com.belrenor.callback.LoadResultCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface LoadResultCallback {
    default void handle(OnlineAdInfo p0) { }
    default void reportFailure(String p0, String p1) { }
}
