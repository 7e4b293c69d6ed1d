/*
 * Animates a horizontal slide: a primary page moves across the full width while a secondary page
 * follows at a quarter of that rate, and a shadow darkens the uncovered strip. Setup picks the two
 * pages for a direction, and updateDrag positions them from a drag offset. moveOutOfView,
 * resetPosition and animateFromDirection start a 300 ms scroller run, which computeScroll applies
 * frame by frame. Finishing, or calling completeScroll, ends in resetState, which drops both page
 * references and clears isRunning.
 */
package app.pageflip;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import app.pager.PageDirection;

import kotlin.NoWhenBranchMatchedException;

public final class ShadowSlideAnimation extends SlideAnimation {
    public final int duration = 300;
    /**
     * The secondary offset is always (width + primary offset) * 0.25. With width 1000 it runs from
     * 0, when the primary is at -1000, to 250, when the primary is at 0.
     */
    public final float parallaxRatio = 0.25f;

    public View primaryPage;
    public View secondaryPage;

    public final Paint shadowPaint = new Paint();
    public final int shadowAlpha = 80;

    @Override public final void computeScroll() {
        if (getScroller().computeScrollOffset()) {
            primaryPage.setTranslationX(getScroller().getCurrX());
            secondaryPage.setTranslationX((getPageContainer().getWidth() + getScroller().getCurrX()) * parallaxRatio);

            // Only x is compared because every scroll here uses dy 0. invalidate still runs after
            // resetState, so the final position gets drawn.
            if (getScroller().getCurrX() == getScroller().getFinalX()) {
                getScroller().forceFinished(true);
                resetState();
            }

            getPageContainer().invalidate();
        }
    }

    @Override public final void drawShadow(Canvas canvas) {
        if (!isRunning && !isMoving) {
            return;
        }

        if (primaryPage != null) {
            // The shadow fades in step with how far the primary page has left. At offset -400 of
            // width 1000, percent is 0.6 and alpha is 48, and the rectangle runs from x 600 to the
            // right edge.
            float percent = 1 - (-primaryPage.getTranslationX()) / getPageContainer().getWidth();
            shadowPaint.setColor(Color.argb((int) (shadowAlpha * percent), 0, 0, 0));
            canvas.drawRect(getPageContainer().getWidth() + primaryPage.getTranslationX(), 0, getPageContainer().getWidth(), getPageContainer().getHeight(), shadowPaint);
        }
    }

    @Override public final void positionAddedPage(View v, int index) {
        int items = getPageContainer().getContainerPageCount();
        float posX = 0;

        // Index 0 when not at the end, and index 1 at the start, go a quarter width right. Index 1
        // at the end, and index 2 when not at the start, go one width left. For index 1 the at-end
        // check wins when both flags hold.
        if (items >= 3) {
            if (index == 0 && !getPageContainer().isAtEnd()) {
                posX = parallaxRatio * getPageContainer().getWidth();
            } else if (index == 1 && getPageContainer().isAtEnd()) {
                posX = -getPageContainer().getWidth();
            } else if (index == 1 && getPageContainer().isAtStart()) {
                posX = parallaxRatio * getPageContainer().getWidth();
            } else if (index == 2 && !getPageContainer().isAtStart()) {
                posX = -getPageContainer().getWidth();
            }
        } else if (items == 2) {
            if (index == 1 && getPageContainer().isAtEnd()) {
                posX = -getPageContainer().getWidth();
            } else if (index == 0 && getPageContainer().isAtStart()) {
                posX = parallaxRatio * getPageContainer().getWidth();
            }
        } else if (items == 1) {
            // Normal position
        } else {
            throw new IllegalStateException("onAddPage: The pageContainer.itemCount is 0.");
        }

        v.setTranslationX(posX);
    }

    @Override public final void clearPages() {
        primaryPage = null;
        secondaryPage = null;
    }

    @Override public final void layoutPages() {
        // After the superclass layout, every next page moves a quarter width right to its parallax
        // start.
        super.layoutPages();

        var nextPages = getPageContainer().getAllNextPages();
        for (View page : nextPages) {
            page.setTranslationX(parallaxRatio * getPageContainer().getWidth());
        }
    }

    @Override public final void completeScroll() {
        getScroller().forceFinished(true);
        // Skips the rest of the scroll by placing both pages at the scroller's final X. Both page
        // fields must be set, or this throws NullPointerException.
        primaryPage.setTranslationX(getScroller().getFinalX());
        secondaryPage.setTranslationX((getPageContainer().getWidth() + getScroller().getFinalX()) * parallaxRatio);

        resetState();
    }

    @Override public final void resetState() {
        super.resetState();
        primaryPage = null;
        secondaryPage = null;
        isRunning = false;
    }

    @Override public final void updateDrag(PageDirection dir, float dragOffset) {
        switch (dir) {
            case PREV -> {
                // PREV clamps negative offsets to 0, so the primary comes in from -width: offset
                // 300 of width 1000 puts it at -700 and the secondary at 75.
                primaryPage.setTranslationX(Math.max(dragOffset, 0) - getPageContainer().getWidth());
                secondaryPage.setTranslationX(Math.max(dragOffset, 0) * parallaxRatio);
            }
            case NEXT -> {
                // NEXT clamps positive offsets to 0: offset -300 leaves the primary at -300 and
                // puts the secondary at (1000 - 300) * 0.25 = 175.
                primaryPage.setTranslationX(Math.min(dragOffset, 0));
                secondaryPage.setTranslationX((getPageContainer().getWidth() + Math.min(dragOffset, 0)) * parallaxRatio);
            }
            default -> {
                throw new NoWhenBranchMatchedException();
            }
        }

        getPageContainer().invalidate();
    }

    @Override public final void setupPages(PageDirection dir) {
        switch (dir) {
            case NEXT -> {
                primaryPage = getPageContainer().getCurPage();
                secondaryPage = getPageContainer().getNextPage();
            }
            case PREV -> {
                primaryPage = getPageContainer().getPrevPage();
                secondaryPage = getPageContainer().getCurPage();
            }
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    @Override public final void setupPagesAnimated(PageDirection dir, boolean asyncHelperEnabled) {
        if (asyncHelperEnabled) {
            switch (dir) {
                case PREV -> {
                    primaryPage = getPageContainer().getCurPage();
                    secondaryPage = getPageContainer().getNextPage();
                }
                case NEXT -> {
                    primaryPage = getPageContainer().getPrevPage();
                    secondaryPage = getPageContainer().getCurPage();
                }
                default -> throw new NoWhenBranchMatchedException();
            }
        } else {
            setupPages(dir);
        }
    }

    @Override public final void moveOutOfView() {
        int startX = (int) primaryPage.getTranslationX();
        // Scrolls from the current offset to -width: a start of -300 with width 1000 gives dx
        // -700. The int cast drops any fractional offset.
        int dx = -(getPageContainer().getWidth() + startX);
        getScroller().startScroll(startX, 0, dx, 0, duration);

        getPageContainer().invalidate();
        isRunning = true;
    }

    @Override public final void resetPosition() {
        int startX = (int) primaryPage.getTranslationX();
        getScroller().startScroll(startX, 0, -startX, 0, duration);

        getPageContainer().invalidate();
        isRunning = true;
    }

    @Override public final void animateFromDirection(PageDirection initDire) {
        int startX = (int) primaryPage.getTranslationX();
        int dx;

        switch (initDire) {
            // PREV ends at -width and NEXT ends at 0; any other direction throws.
            case PREV -> dx = -startX - getPageContainer().getWidth();
            case NEXT -> dx = -startX;
            default -> {
                throw new IllegalStateException("initDire is PageDirection.None");
            }
        }

        getScroller().startScroll(startX, 0, dx, 0, duration);

        getPageContainer().invalidate();
        isRunning = true;
    }
}
