package com.belrenor.image;

import android.content.Context;

/**
 * Stand-in for com.belrenor.image.DrawableLoader: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class DrawableLoader {
    public static Object load(Context p0, Object p1) { return null; }
}
