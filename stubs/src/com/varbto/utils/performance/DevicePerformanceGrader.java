package com.varbto.utils.performance;

import java.io.File;

/**
 * Stand-in for varbto's DevicePerformanceGrader (com.varbto.utils, not served): only the file filter that
 * app.media.MediaFileFilter delegates to. It accepts the per-core entries of /sys/devices/system/cpu (cpu0,
 * cpu1, ...) that a device's core count is taken from.
 */
public final class DevicePerformanceGrader {
    public static boolean acceptsFile(File file) {
        return file.getName().matches("cpu[0-9]+");
    }
}
