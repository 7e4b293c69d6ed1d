package com.belrenor.callback;

/**
 * Stand-in for com.belrenor.callback.LoadCallback: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface LoadCallback {
    default void onResult(boolean p0) { }
}
