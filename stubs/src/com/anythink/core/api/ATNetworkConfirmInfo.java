package com.anythink.core.api;

/**
 * Stands in for the AnyThink/TopOn SDK's com.anythink.core.api.ATNetworkConfirmInfo (not served), which the banner
 * listener receives and the app ignores.
 */
public class ATNetworkConfirmInfo {
}
