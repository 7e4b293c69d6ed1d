package com.anythink.core.api;

/**
 * Stands in for the AnyThink/TopOn SDK's com.anythink.core.api.ATAdMultipleLoadedListener (not served).
 */
public interface ATAdMultipleLoadedListener {
    void onAdMultipleLoaded(ATRequestingInfo info);
}
