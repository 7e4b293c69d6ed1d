/*
 * Vertical form of the cover flip: one sliding page moves along Y to cover or uncover the page
 * beneath. positionAddedPage and layoutPages place pages one height above the view. onTouchDown
 * and detectDirection follow the drag direction from Y movement. A setup call must store
 * slidingPage before moveOutOfView or resetPosition use it.
 */
package app.pageflip;

import android.graphics.PointF;
import android.view.View;

import app.pager.PageDirection;

import kotlin.NoWhenBranchMatchedException;

public final class VerticalCoverAnimation extends VerticalSlideAnimation {

    public View slidingPage;

    public float lastTouchY;
    public PageDirection flipDirection;

    @Override public final void positionAddedPage(View v, int index) {
        int items = getPageContainer().getContainerPageCount();
        float posY = 0;

        // Same placement rule as the horizontal cover, using one height upward instead of one
        // width left.
        if (items >= 3) {
            if (index == 2 && !getPageContainer().isAtStart()) {
                posY = -getPageContainer().getHeight();
            } else if (index == 1 && getPageContainer().isAtEnd()) {
                posY = -getPageContainer().getHeight();
            }
        } else if (items == 2) {
            if (index == 1 && getPageContainer().isAtEnd()) {
                posY = -getPageContainer().getHeight();
            }
        } else if (items == 1) {
            // Normal position
        } else {
            throw new IllegalStateException("onAddPage: The pageContainer.itemCount is 0.");
        }

        v.setTranslationY(posY);
    }

    @Override public final void layoutPages() {
        // Every previous page is lifted by one height, and the superclass layout is not called
        // here.
        var prevPages = getPageContainer().getAllPrevPages();

        for (View page : prevPages) {
            page.setTranslationY(-getPageContainer().getHeight());
        }
    }

    @Override public final PageDirection getFlipDirection(float dx, float dy) {
        // Only vertical movement decides the result, whatever dx is. With a slop of 8, dy -20
        // gives NEXT, dy 20 gives PREV and dy 5 gives NONE.
        if (Math.abs(dy) < getPageContainer().getFlipTouchSlop()) {
            return PageDirection.NONE;
        }

        return dy < 0 ? PageDirection.NEXT : PageDirection.PREV;
    }

    @Override public final void completeScroll() {
        slidingPage = null;
    }

    @Override public final PageDirection detectDirection(float upX, float upY) {
        float deltaY = upY - lastTouchY;
        // The baseline moves only after a change of at least the slop. The reported direction
        // therefore holds through smaller jitters and changes once the drag reverses by at least
        // the slop.
        if (Math.abs(deltaY) >= getPageContainer().getFlipTouchSlop()) {
            lastTouchY = upY;
            flipDirection = deltaY < 0 ? PageDirection.NEXT : PageDirection.PREV;
        }

        return flipDirection;
    }

    @Override public final void onTouchDown() {
        // Resets the baseline to the second touch point's Y and clears the direction, so
        // detectDirection returns NONE until movement reaches the slop.
        lastTouchY = ((PointF) touchPoints.second).y;
        flipDirection = PageDirection.NONE;
    }

    @Override public final void setupPages(PageDirection dir) {
        switch (dir) {
            case NEXT -> slidingPage = getPageContainer().getCurPage();
            case PREV -> slidingPage = getPageContainer().getPrevPage();
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    @Override public final void setupPagesAnimated(PageDirection dir, boolean asyncHelperEnabled) {
        if (asyncHelperEnabled) {
            switch (dir) {
                case PREV -> slidingPage = getPageContainer().getCurPage();
                case NEXT -> slidingPage = getPageContainer().getPrevPage();
                default -> throw new NoWhenBranchMatchedException();
            }
        } else {
            setupPages(dir);
        }
    }

    @Override public final void moveOutOfView() {
        slidingPage.setTranslationY(-getPageContainer().getHeight());
    }

    @Override public final void resetPosition() {
        slidingPage.setTranslationY(0);
    }
}
