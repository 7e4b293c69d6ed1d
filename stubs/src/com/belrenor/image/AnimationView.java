package com.belrenor.image;

import android.graphics.Bitmap;

/**
 * Stand-in for com.belrenor.image.AnimationView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface AnimationView {
    default void onImageFailed(String p0) { }
    default void onImageLoadFailed(String p0) { }
    default void onImageLoaded(String p0, Bitmap p1) { }
}
