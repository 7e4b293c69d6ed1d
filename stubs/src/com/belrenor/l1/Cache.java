package com.belrenor.l1;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Belrenor ad SDK's placement cache held in AdManager.cache (its class is not named by the callers;
 * not served): the loaded entries by placement id.
 */
public class Cache {
    public final Map entries = new HashMap();
}
