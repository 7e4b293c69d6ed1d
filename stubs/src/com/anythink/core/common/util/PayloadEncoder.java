package com.anythink.core.common.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the AnyThink/TopOn SDK's payload encoder (not served): a report payload as Base64 of its UTF-8 bytes.
 */
public final class PayloadEncoder {
    private PayloadEncoder() {
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
