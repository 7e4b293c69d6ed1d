package com.anythink.core.api;

/**
 * Stands in for the AnyThink/TopOn SDK's com.anythink.core.api.ATRequestingInfo (not served), passed to
 * ATAdMultipleLoadedListener.
 */
public class ATRequestingInfo {
}
