/*
 * Overrides the drag step so that the dragged page moves vertically.
 */
package app.pageflip;

import android.graphics.PointF;

import app.pager.PageContainer;
import app.pager.PageDirection;

import kotlin.NoWhenBranchMatchedException;

/**
 * A SlideAnimation whose pages move up and down: the dragged page follows the finger's vertical movement.
 */
public abstract class VerticalSlideAnimation extends SlideAnimation {

    @Override
    public void updateDrag(PageDirection dir, float dragOffset) {
        PageContainer container = getPageContainer();
        // The vertical offset is worked out from the latest point minus the down point; the
        // dragOffset argument is ignored.
        float dy = ((PointF) touchPoints.first).y - ((PointF) touchPoints.second).y;
        switch (dir) {
            case NEXT -> container.getCurPage().setTranslationY(Math.min(dy, 0));
            // The previous page rests one full height above the view and slides down, so with
            // height 1000 and dy 300 it sits at -700.
            case PREV -> container.getPrevPage().setTranslationY(Math.max(dy, 0) - container.getHeight());
            default -> throw new NoWhenBranchMatchedException();
        }
        container.invalidate();
    }
}
