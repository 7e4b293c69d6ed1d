package com.belrenor.executor;

import java.util.HashMap;

/**
 * Stand-in for com.belrenor.executor.HandlerPool: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class HandlerPool {
    public HashMap handlers;
    public static String threadName(int p0) { return null; }
}
