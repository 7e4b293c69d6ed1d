package com.anythink.core.common.util;

/**
 * Stand-in for the AnyThink/TopOn SDK's request signer (not served): the sign of a text, its MD5 in hex.
 */
public final class SignUtils {
    private SignUtils() {
    }

    public static String sign(String text) {
        return HashUtils.hash(text);
    }
}
