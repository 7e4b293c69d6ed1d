/*
 * Drives a fade-style page flip whose drawing goes through a FlipRenderState, which getRenderer
 * hands out. Setup records where the touch started, may snapshot the two pages into bitmaps, and
 * tints the render paint with a colour taken from a page background. updateDrag and computeScroll
 * then feed touch or scroller positions into the render state and invalidate the container. When
 * the scroller reaches its end, computeScroll stops the flip, releases the render state and
 * resets.
 */
package app.pageflip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.view.ViewKt;

import app.pager.PageDirection;
import jallavo.FlipRenderState;
import jallavo.FlipRenderer;

import kotlin.NoWhenBranchMatchedException;

public final class FadeFlipAnimation extends FlipAnimation {
    /**
     * One render state serves every flip; each setup call overwrites its points, bitmaps and tint.
     */
    public final FlipRenderState renderState = new FlipRenderState();

    @Override public final FlipRenderer getRenderer() {
        return renderState;
    }

    // Averages the opaque pixels of a 4x4 sample grid when the background is a bitmap.
    public static int getBackgroundColor(View page) {
        // Stays 0 (transparent black) for a null background, for any drawable that is neither a
        // colour nor a bitmap, and for a bitmap whose sampled pixels all have alpha 0.
        int bgColor = 0;
        var bg = page.getBackground();
        if (bg instanceof ColorDrawable) {
            bgColor = ((ColorDrawable) bg).getColor();
        } else if (bg instanceof BitmapDrawable) {
            var bitmap = ((BitmapDrawable) bg).getBitmap();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float widthStep = width / 4f;
            float heightStep = height / 4f;

            long totalRed = 0;
            long totalGreen = 0;
            long totalBlue = 0;
            long count = 0;

            // Samples start at 0 and step by a quarter of each side, so a width of 100 reads x =
            // 0, 25, 50, 75. The min clamp keeps tiny bitmaps in range: width 2 gives steps of 0.5
            // and x = 0, 0, 1, 1.
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    int px = Math.min((int) (x * widthStep), width - 1);
                    int py = Math.min((int) (y * heightStep), height - 1);
                    int pixel = bitmap.getPixel(px, py);

                    // Pixels with zero alpha are left out rather than counted as black, so they
                    // don't darken the average.
                    if (Color.alpha(pixel) > 0) {
                        totalRed += Color.red(pixel);
                        totalGreen += Color.green(pixel);
                        totalBlue += Color.blue(pixel);
                        count++;
                    }
                }
            }

            if (count > 0) {
                int avgRed = (int) (totalRed / count);
                int avgGreen = (int) (totalGreen / count);
                int avgBlue = (int) (totalBlue / count);

                // Color.rgb sets full alpha, so the result is opaque even when the sampled pixels
                // were partly transparent.
                bgColor = Color.rgb(avgRed, avgGreen, avgBlue);
            }
        }

        return bgColor;
    }

    // Writes the colour channels, scaled by (1 - blend ratio), into the matrix offsets.
    public final void setTint(int color) {
        FlipRenderState state = this.renderState;
        state.tintColor = color;
        float[] values = state.colorMatrixValues;
        float factor = 1 - state.tintRatio;
        // Indices 4, 9 and 14 hold the offsets of the red, green and blue rows in the 4x5
        // ColorMatrix, and the alpha byte of color is ignored. For 0xFF8040 with a ratio of 0.25,
        // the offsets come out as 191.25, 96 and 48.
        values[4] = (color >> 16 & 0xff) * factor;
        values[9] = (color >> 8 & 0xff) * factor;
        values[14] = factor * (color & 0xff);
        ColorMatrix matrix = state.colorMatrix;
        matrix.set(values);
        ((Paint) state.lazyPaint.getValue()).setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    @Override public final void computeScroll() {
        // Runs on each frame while the scroller is active: it moves the render state's touch point
        // to the scroller position and asks for a redraw.
        if (getScroller().computeScrollOffset()) {
            renderState.setTouchPoint(getScroller().getCurrX(), getScroller().getCurrY());
            getPageContainer().invalidate();

            // Finishing needs both coordinates at their targets. isRunning is cleared before
            // release, and release runs before resetState.
            if (getScroller().getCurrX() == getScroller().getFinalX() && getScroller().getCurrY() == getScroller().getFinalY()) {
                getScroller().forceFinished(true);
                isRunning = false;

                renderState.release();
                resetState();
            }
        }
    }

    @Override public final void updateDrag(PageDirection dir, float progress) {
        PointF point = (PointF) touchPoints.first;
        // The render state follows only the first touch point, and the redraw below picks up the
        // new position.
        renderState.setTouchPoint(point.x, point.y);

        getPageContainer().invalidate();
    }

    @Override public final void setupPages(PageDirection dir) {
        super.setupPages(dir);

        PointF point = (PointF) touchPoints.second;
        float posX = point.x;
        float posY = point.y;

        // Setting the touch and down points to the same second touch point makes the flip start
        // with zero displacement.
        renderState.touchPoint.set(posX, posY);
        renderState.downPoint.set(posX, posY);

        int color;
        // NEXT takes the tint from the current page and PREV from the previous page. The asserts
        // check only when Java assertions are on; otherwise a null page fails inside
        // getBackgroundColor.
        switch (dir) {
            case NEXT -> {
                var curPage = getPageContainer().getCurPage();
                assert curPage != null;
                color = getBackgroundColor(curPage);
            }
            case PREV -> {
                var prevPage = getPageContainer().getPrevPage();
                assert prevPage != null;
                color = getBackgroundColor(prevPage);
            }
            default -> {
                throw new NoWhenBranchMatchedException();
            }
        }

        setTint(color);
    }

    @Override public final void setupPagesAnimated(PageDirection dir, boolean asyncHelperEnabled) {
        // Async path: page snapshots go into pageBitmaps. An existing bitmap is reused by drawing
        // the page onto it; an empty slot gets a new ARGB_8888 bitmap from drawToBitmap.
        if (asyncHelperEnabled) {
            var binder = this.pageBitmaps;

            switch (dir) {
                // PREV stores the current page as first and the next page as second; NEXT stores
                // the previous page as first and the current page as second.
                case PREV -> {
                    if (binder.first != null) {
                        var curPage = getPageContainer().getCurPage();
                        assert curPage != null;
                        curPage.draw(new Canvas((Bitmap) binder.first));
                    } else {
                        var curPage = getPageContainer().getCurPage();
                        assert curPage != null;
                        binder.setFirst(ViewKt.drawToBitmap(curPage, Bitmap.Config.ARGB_8888));
                    }

                    if (binder.second != null) {
                        var nextPage = getPageContainer().getNextPage();
                        assert nextPage != null;
                        nextPage.draw(new Canvas((Bitmap) binder.second));
                    } else {
                        var nextPage = getPageContainer().getNextPage();
                        assert nextPage != null;
                        binder.setSecond(ViewKt.drawToBitmap(nextPage, Bitmap.Config.ARGB_8888));
                    }
                }
                case NEXT -> {
                    if (binder.first != null) {
                        var prevPage = getPageContainer().getPrevPage();
                        assert prevPage != null;
                        prevPage.draw(new Canvas((Bitmap) binder.first));
                    } else {
                        var prevPage = getPageContainer().getPrevPage();
                        assert prevPage != null;
                        binder.setFirst(ViewKt.drawToBitmap(prevPage, Bitmap.Config.ARGB_8888));
                    }

                    if (binder.second != null) {
                        var curPage = getPageContainer().getCurPage();
                        assert curPage != null;
                        curPage.draw(new Canvas((Bitmap) binder.second));
                    } else {
                        var curPage = getPageContainer().getCurPage();
                        assert curPage != null;
                        binder.setSecond(ViewKt.drawToBitmap(curPage, Bitmap.Config.ARGB_8888));
                    }
                }
                default -> {
                    throw new NoWhenBranchMatchedException();
                }
            }

            renderState.setViewSize(getPageContainer().getWidth(), getPageContainer().getHeight());
            renderState.setPageBitmaps((Bitmap) binder.first, (Bitmap) binder.second);

            int color;
            // Here PREV takes the tint from the current page and NEXT from the previous page, the
            // opposite of setupPages.
            switch (dir) {
                case PREV -> {
                    var curPage = getPageContainer().getCurPage();
                    assert curPage != null;
                    color = getBackgroundColor(curPage);
                    setTint(color);
                }
                case NEXT -> {
                    var curPage = getPageContainer().getPrevPage();
                    assert curPage != null;
                    color = getBackgroundColor(curPage);
                    setTint(color);
                }
                default -> throw new NoWhenBranchMatchedException();
            }
        } else {
            // Calls the superclass setupPages directly, so, unlike this class's setupPages, the
            // touch and down points are not set again; only the tint is applied.
            super.setupPages(dir);

            int color;
            switch (dir) {
                case NEXT -> {
                    var curPage = getPageContainer().getCurPage();
                    assert curPage != null;
                    color = getBackgroundColor(curPage);
                    setTint(color);
                }
                case PREV -> {
                    var curPage = getPageContainer().getPrevPage();
                    assert curPage != null;
                    color = getBackgroundColor(curPage);
                    setTint(color);
                }
                default -> throw new NoWhenBranchMatchedException();
            }
        }
    }
}
