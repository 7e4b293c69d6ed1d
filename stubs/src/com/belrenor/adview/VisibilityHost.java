package com.belrenor.adview;

import com.belrenor.visibility.VisibilityProvider;

/**
 * Stand-in for com.belrenor.adview.VisibilityHost: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class VisibilityHost implements VisibilityProvider {
    public HostView view;
}
