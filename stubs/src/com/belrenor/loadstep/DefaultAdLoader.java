package com.belrenor.loadstep;

import com.belrenor.loadchain.AdLoader;

/**
 * Stand-in for com.belrenor.loadstep.DefaultAdLoader: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DefaultAdLoader extends AdLoader {
}
