package com.belrenor.imaging;

import android.graphics.Bitmap;
import com.belrenor.animplayer.ProcessedBitmapCallback;

/**
 * Stand-in for com.belrenor.imaging.ImageProcessTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ImageProcessTask implements Runnable {
    public ImageProcessTask(Object p0, Bitmap p1, ProcessedBitmapCallback p2) { }
    public void run() {
    }
}
