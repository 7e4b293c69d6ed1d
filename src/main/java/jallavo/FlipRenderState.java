package jallavo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.widget.Scroller;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The state of a page curl around a cylinder: the page being turned (currentBitmap) is laid on a mesh whose part
 * past the fold wraps around a cylinder of getCurlRadius(); the part that turns over shows its back, tinted
 * towards tintColor. The steps that compute it are CurlCalculator's; drawCurl draws the page beneath where the
 * turning page no longer covers it, then the front, then the back.
 */
public final class FlipRenderState implements FlipRenderer {
    public int tintColor = -1;
    public float tintRatio = 0.2f;
    public final float[] colorMatrixValues = new float[]{
            0.2f, 0, 0, 0, 0,
            0, 0.2f, 0, 0, 0,
            0, 0, 0.2f, 0, 0,
            0, 0, 0, 1, 0};
    public final ColorMatrix colorMatrix = new ColorMatrix();
    public final Lazy lazyPaint = LazyKt.lazy(new CurlCalculator(this, 0));

    public final PointF touchPoint = new PointF();
    public final PointF downPoint = new PointF(Float.NaN, Float.NaN);
    public final PointF edgeAnchor = new PointF();
    public final PointF topLeft = new PointF();
    public final PointF topRight = new PointF();
    public final PointF bottomLeft = new PointF();
    public final PointF bottomRight = new PointF();
    public final PointF foldOrigin = new PointF();
    public final PointF foldHEdge = new PointF();
    public final PointF foldVEdge = new PointF();
    public final PointF rightEdgeHit = new PointF();
    public final PointF radiusPoint = new PointF();
    public final PointF quarterTurnPoint = new PointF();
    public final PointF halfTurnPoint = new PointF();
    public final PointF activeCorner = new PointF();
    public final PointF radiusHEdge = new PointF();
    public final PointF radiusVEdge = new PointF();
    public final PointF quarterTurnHEdge = new PointF();
    public final PointF quarterTurnVEdge = new PointF();
    public final PointF halfTurnHEdge = new PointF();
    public final PointF halfTurnVEdge = new PointF();
    public final PointF reflectedCorner = new PointF();

    public final float[] flipMatrixValues = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 1};
    public final Matrix flipMatrix = new Matrix();

    public final int meshColumns = 20;
    public final int meshRows = 20;
    public final float[] frontMesh = new float[(meshColumns + 1) * (meshRows + 1) * 2];
    public final float[] backMesh = new float[(meshColumns + 1) * (meshRows + 1) * 2];
    public final float[] frontTopEdge = new float[(meshColumns + 1) * 2];
    public final float[] frontBottomEdge = new float[(meshColumns + 1) * 2];
    public final float[] frontLeftEdge = new float[(meshRows + 1) * 2];
    public final float[] frontRightEdge = new float[(meshRows + 1) * 2];
    public final float[] backTopEdge = new float[(meshColumns + 1) * 2];
    public final float[] backBottomEdge = new float[(meshColumns + 1) * 2];
    public final float[] backLeftEdge = new float[(meshRows + 1) * 2];
    public final float[] backRightEdge = new float[(meshRows + 1) * 2];

    public final Path pagePath = new Path();
    public final Path flatPagePath = new Path();
    public final Path frontPath = new Path();
    public final Path frontClip = new Path();
    public final Path frontOutline = new Path();
    public final Path backPath = new Path();
    public final Path backOutline = new Path();

    public Bitmap currentBitmap;
    public Bitmap nextBitmap;
    public float viewWidth;
    public float viewHeight;

    /** Which corner turns: the top or bottom fifth of the page lifts that corner, elsewhere the whole edge. */
    public final CurlCorner getCurlCorner() {
        if (downPoint.y < viewHeight / 5) {
            return CurlCorner.TopRightCorner;
        }
        if (downPoint.y > viewHeight * 4 / 5) {
            return CurlCorner.BottomRightCorner;
        }
        return CurlCorner.Landscape;
    }

    public final float getCurlRadius() {
        return viewWidth / 10;
    }

    /** Fills mesh with the flat page's grid of (meshColumns + 1) x (meshRows + 1) points, row by row. */
    public final void initMesh(float[] mesh) {
        int k = 0;
        for (int row = 0; row <= meshRows; row++) {
            float y = viewHeight * row / meshRows;
            for (int column = 0; column <= meshColumns; column++) {
                mesh[k] = viewWidth * column / meshColumns;
                mesh[k + 1] = y;
                k += 2;
            }
        }
    }

    public final void setViewSize(float width, float height) {
        this.viewWidth = width;
        this.viewHeight = height;
        topLeft.set(0, 0);
        topRight.set(width, 0);
        bottomLeft.set(0, height);
        bottomRight.set(width, height);
        pagePath.reset();
        pagePath.addRect(0, 0, width, height, Path.Direction.CW);
    }

    @Override
    public void setPageBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        this.currentBitmap = bitmap;
        this.nextBitmap = bitmap2;
    }

    /** Moves the curl to (x, y); the first point after release() also marks where the turn starts. */
    @Override
    public void setTouchPoint(float x, float y) {
        if (Float.isNaN(downPoint.x)) {
            downPoint.set(x, y);
        }
        touchPoint.set(x, y);
        new CurlCalculator(this, 1).invoke();
        new CurlCalculator(this, 2).invoke();
        new CurlCalculator(this, 3).invoke();
        new CurlCalculator(this, 4).invoke();
    }

    /** Turns the page over: the curl moves past the left edge. */
    @Override
    public void startFling(Scroller scroller, int i) {
        scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, (int) (-viewWidth - touchPoint.x), (int) (downPoint.y - touchPoint.y), i);
    }

    /** Lays the page flat again: the curl moves back to the right edge. */
    @Override
    public void startScroll(Scroller scroller, int i) {
        scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, (int) (viewWidth - 1 - touchPoint.x), (int) (downPoint.y - touchPoint.y), i);
    }

    @Override
    public void drawCurl(Canvas canvas) {
        if (currentBitmap == null || nextBitmap == null) {
            return;
        }
        int save = canvas.save();
        canvas.clipPath(flatPagePath);
        canvas.drawBitmap(nextBitmap, 0, 0, null);
        canvas.restoreToCount(save);
        save = canvas.save();
        canvas.clipPath(frontPath);
        canvas.drawBitmapMesh(currentBitmap, meshColumns, meshRows, frontMesh, 0, null, 0, null);
        canvas.restoreToCount(save);
        save = canvas.save();
        canvas.clipPath(backPath);
        canvas.drawBitmapMesh(currentBitmap, meshColumns, meshRows, backMesh, 0, null, 0, (Paint) lazyPaint.getValue());
        canvas.restoreToCount(save);
    }

    @Override
    public void release() {
        currentBitmap = null;
        nextBitmap = null;
        downPoint.set(Float.NaN, Float.NaN);
    }

    @Override
    public void destory() {
        release();
    }
}
