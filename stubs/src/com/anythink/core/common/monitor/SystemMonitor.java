package com.anythink.core.common.monitor;

/**
 * Stand-in for the AnyThink/TopOn SDK's system monitor (not served): the CPU core count and total memory of this
 * device.
 */
public final class SystemMonitor {
    private static final SystemMonitor INSTANCE = new SystemMonitor();

    private SystemMonitor() {
    }

    public static SystemMonitor getInstance() {
        return INSTANCE;
    }

    public int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public long getTotalMemory() {
        return Runtime.getRuntime().maxMemory();
    }
}
