package app.pageflip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import androidx.core.view.ViewKt;

import app.pager.PageContainer;
import app.pager.PageDirection;

import jallavo.FlipRenderer;

import kotlin.NoWhenBranchMatchedException;

/**
 * A SlideAnimation that draws the turn through a FlipRenderer: the page being turned and the page beneath it
 * are drawn into bitmaps (pageBitmaps first and second), which the renderer curls while the finger drags or the
 * scroller runs. Between turns only the current page shows.
 */
public abstract class FlipAnimation extends SlideAnimation {
    public final int duration = 400;
    public final PageBitmaps pageBitmaps = new PageBitmaps();

    /** The bitmaps of the turning page (first) and of the page beneath it (second), kept for the next turn. */
    public static final class PageBitmaps {
        public Bitmap first;
        public Bitmap second;

        public void setFirst(Bitmap first) {
            this.first = first;
        }

        public void setSecond(Bitmap second) {
            this.second = second;
        }
    }

    public abstract FlipRenderer getRenderer();

    private static Bitmap draw(Bitmap bitmap, View page) {
        if (bitmap == null || bitmap.getWidth() != page.getWidth() || bitmap.getHeight() != page.getHeight()) {
            return ViewKt.drawToBitmap(page, Bitmap.Config.ARGB_8888);
        }
        page.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public void setupPages(PageDirection dir) {
        PageContainer container = getPageContainer();
        View turning;
        View beneath;
        switch (dir) {
            case NEXT -> {
                turning = container.getCurPage();
                beneath = container.getNextPage();
            }
            case PREV -> {
                turning = container.getPrevPage();
                beneath = container.getCurPage();
            }
            default -> throw new NoWhenBranchMatchedException();
        }
        pageBitmaps.setFirst(draw(pageBitmaps.first, turning));
        pageBitmaps.setSecond(draw(pageBitmaps.second, beneath));
        getRenderer().setViewSize(container.getWidth(), container.getHeight());
        getRenderer().setPageBitmaps(pageBitmaps.first, pageBitmaps.second);
    }

    @Override
    public void positionAddedPage(View v, int index) {
        PageContainer container = getPageContainer();
        v.setTranslationX(container.getAllPrevPages().contains(v) ? -container.getWidth() : 0);
    }

    @Override
    public void moveOutOfView() {
        PointF point = (PointF) touchPoints.first;
        getRenderer().setTouchPoint(point.x, point.y);
        getRenderer().startFling(getScroller(), duration);
        isRunning = true;
        getPageContainer().invalidate();
    }

    @Override
    public void resetPosition() {
        PointF point = (PointF) touchPoints.first;
        getRenderer().setTouchPoint(point.x, point.y);
        getRenderer().startScroll(getScroller(), duration);
        isRunning = true;
        getPageContainer().invalidate();
    }

    @Override
    public void completeScroll() {
        getScroller().forceFinished(true);
        getRenderer().release();
        resetState();
    }

    @Override
    public void onDraw(Canvas canvas) {
        computeScroll();
        if (isRunning || isMoving) {
            getRenderer().drawCurl(canvas);
        }
    }
}
