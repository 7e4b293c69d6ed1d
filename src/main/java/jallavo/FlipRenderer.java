/*
 * Operations a page-curl renderer offers: view size, page bitmaps, touch input, drawing to a
 * Canvas, Scroller-driven scroll and fling, and two teardown calls.
 */
package jallavo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Scroller;

public interface FlipRenderer {
    void destory();

    void drawCurl(Canvas canvas);

    void release();

    void setPageBitmaps(Bitmap bitmap, Bitmap bitmap2);

    void setTouchPoint(float x, float y);

    void setViewSize(float width, float height);

    void startFling(Scroller scroller, int i);

    void startScroll(Scroller scroller, int i);
}
