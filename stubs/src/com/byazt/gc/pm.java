package com.byazt.gc;

/**
 * Stand-in for the metasec SDK's native loader com.byazt.gc.pm (not served): t loads a native library by name.
 */
public final class pm {
    private pm() {
    }

    public static void t(String name) {
        System.loadLibrary(name);
    }
}
