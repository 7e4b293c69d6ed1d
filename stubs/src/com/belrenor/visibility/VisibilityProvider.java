package com.belrenor.visibility;

/**
 * Stand-in for com.belrenor.visibility.VisibilityProvider: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface VisibilityProvider {
}
