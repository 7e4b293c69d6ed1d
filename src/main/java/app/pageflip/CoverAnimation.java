/*
 * Positions pages for a horizontal cover flip, where one page slides over a page that stays still.
 * positionAddedPage gives each new page its starting offset. setupPages or setupPagesAnimated
 * chooses the sliding page for a direction. moveOutOfView, resetPosition and completeScroll then
 * act on that one stored view, so a setup call must come first.
 */
package app.pageflip;

import android.view.View;

import app.pager.PageDirection;

import kotlin.NoWhenBranchMatchedException;

public final class CoverAnimation extends SlideAnimation {

    public View slidingPage;

    @Override public final void positionAddedPage(View v, int index) {
        int items = getPageContainer().getContainerPageCount();
        float posX = 0;

        // With three or more pages, the child at index 2 (when not at the start) or index 1 (when
        // at the end) starts one full width to the left; every other child stays at 0.
        if (items >= 3) {
            if (index == 2 && !getPageContainer().isAtStart()) {
                posX = -getPageContainer().getWidth();
            } else if (index == 1 && getPageContainer().isAtEnd()) {
                posX = -getPageContainer().getWidth();
            }
        } else if (items == 2) {
            if (index == 1 && getPageContainer().isAtEnd()) {
                posX = -getPageContainer().getWidth();
            }
        } else if (items == 1) {
            // Normal position
        } else {
            throw new IllegalStateException("onAddPage: The pageContainer.itemCount is 0.");
        }

        v.setTranslationX(posX);
    }

    @Override public final void completeScroll() {
        slidingPage = null;
    }

    @Override public final void setupPages(PageDirection dir) {
        switch (dir) {
            case NEXT -> slidingPage = getPageContainer().getCurPage();
            case PREV -> slidingPage = getPageContainer().getPrevPage();
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * With the async helper the mapping is reversed: PREV slides the current page and NEXT slides
     * the previous one.
     */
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
        // Jumps straight to the hidden position with no scroller; this throws NullPointerException
        // if no setup call has stored a page.
        slidingPage.setTranslationX(-getPageContainer().getWidth());
    }

    @Override public final void resetPosition() {
        slidingPage.setTranslationX(0);
    }
}
