package com.volcengine.mobsecBiz.matrix;

/**
 * Stand-in for the metasec SDK's native dispatcher com.volcengine.mobsecBiz.matrix.pgla (not served). The SDK's
 * hidden strings are decoded by it; this stand-in decodes nothing and returns null.
 */
public final class pgla {
    private pgla() {
    }

    public static Object a(int op, int arg, long value, String text, byte[] data) {
        return null;
    }
}
