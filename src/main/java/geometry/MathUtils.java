package geometry;

import android.graphics.PointF;

/**
 * Plane geometry for the page curl (jallavo.CurlCalculator).
 */
public final class MathUtils {
    private MathUtils() {
    }

    /**
     * Where the line through a1 and a2 crosses the line through b1 and b2, written into out; false when they are
     * parallel (out is left as it was).
     */
    public static boolean intersectLines(PointF a1, PointF a2, PointF b1, PointF b2, PointF out) {
        float d = (a1.x - a2.x) * (b1.y - b2.y) - (a1.y - a2.y) * (b1.x - b2.x);
        if (d == 0.0f) {
            return false;
        }
        float a = a1.x * a2.y - a1.y * a2.x;
        float b = b1.x * b2.y - b1.y * b2.x;
        out.x = (a * (b1.x - b2.x) - (a1.x - a2.x) * b) / d;
        out.y = (a * (b1.y - b2.y) - (a1.y - a2.y) * b) / d;
        return true;
    }

    /** The foot of the perpendicular from (px, py) to the line through (x1, y1) and (x2, y2), written into out. */
    public static void projectOnLine(float px, float py, float x1, float y1, float x2, float y2, PointF out) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        float t = lengthSquared == 0.0f ? 0.0f : ((px - x1) * dx + (py - y1) * dy) / lengthSquared;
        out.x = x1 + t * dx;
        out.y = y1 + t * dy;
    }
}
