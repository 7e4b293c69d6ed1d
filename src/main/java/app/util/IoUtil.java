package app.util;

import android.graphics.Path;

/**
 * Helpers shared by the reader's page curl (jallavo.CurlCalculator).
 */
public final class IoUtil {
    private IoUtil() {
    }

    /**
     * Outlines a mesh from its four edges, each an array of x,y pairs: top from left to right, then right from
     * top to bottom, bottom from right to left and left from bottom to top.
     */
    public static void buildPath(Path path, float[] top, float[] bottom, float[] left, float[] right) {
        path.reset();
        path.moveTo(top[0], top[1]);
        for (int i = 2; i < top.length; i += 2) {
            path.lineTo(top[i], top[i + 1]);
        }
        for (int i = 0; i < right.length; i += 2) {
            path.lineTo(right[i], right[i + 1]);
        }
        for (int i = bottom.length - 2; i >= 0; i -= 2) {
            path.lineTo(bottom[i], bottom[i + 1]);
        }
        for (int i = left.length - 2; i >= 0; i -= 2) {
            path.lineTo(left[i], left[i + 1]);
        }
        path.close();
    }
}
