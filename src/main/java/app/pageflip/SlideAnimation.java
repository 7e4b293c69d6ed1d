package app.pageflip;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import app.pager.PageContainer;
import app.pager.PageDirection;
import app.pager.PageEffect;

import kotlin.NoWhenBranchMatchedException;

/**
 * A page effect that turns a page when the finger lifts: a drag picks a direction once it passes the touch slop
 * (getFlipDirection), the pages for it are chosen (setupPages) and follow the finger (updateDrag); on release the
 * page turns if the last movement kept that direction, else it goes back (animateFromDirection). Turning NEXT
 * moves the dragged page out of view (moveOutOfView), turning PREV brings the previous page back
 * (resetPosition). The page index changes when the animation ends (resetState). With enabled false the pages
 * change at once, without following the finger.
 */
public abstract class SlideAnimation extends PageEffect {
    public final TouchPoints touchPoints = new TouchPoints();
    public boolean isRunning;
    public boolean isMoving;
    public PageDirection direction = PageDirection.NONE;
    private boolean committed;
    private Scroller scroller;
    private float lastTouchX;
    private PageDirection lastDirection = PageDirection.NONE;

    /** The points of the current gesture: first the latest, second where it went down, third where it went up. */
    public static final class TouchPoints {
        public final Object first;
        public final Object second;
        public Object third;

        public TouchPoints() {
            this.first = new PointF();
            this.second = new PointF();
            this.third = new PointF();
        }

        public void onTouch(MotionEvent me) {
            ((PointF)this.first).set(me.getX(), me.getY());
            switch(me.getAction()) {
                case 0:
                    ((PointF)this.second).set(me.getX(), me.getY());
                    break;
                case 1:
                    ((PointF)this.third).set(me.getX(), me.getY());
                    break;
                default:
            }

        }
    }

    public final PageContainer getPageContainer() {
        return getContainer();
    }

    public final Scroller getScroller() {
        if (scroller == null) {
            scroller = new Scroller(getContainer().getContext());
        }
        return scroller;
    }

    /** Places page view v, the index-th child of the container (child 0 is the last page shown). */
    public abstract void positionAddedPage(View v, int index);

    /** Chooses the pages that a drag in dir moves. */
    public abstract void setupPages(PageDirection dir);

    /** Chooses the pages that a turn in dir animates; asyncHelperEnabled when the page index has already changed. */
    public abstract void setupPagesAnimated(PageDirection dir, boolean asyncHelperEnabled);

    /** Moves the chosen page out of view (towards the start). */
    public abstract void moveOutOfView();

    /** Moves the chosen page back to its place. */
    public abstract void resetPosition();

    /** Ends a running animation at once. */
    public abstract void completeScroll();

    /** Moves the pages back to where a drag in initDire started. */
    public void animateFromDirection(PageDirection initDire) {
        switch (initDire) {
            case NEXT -> resetPosition();
            case PREV -> moveOutOfView();
            default -> throw new NoWhenBranchMatchedException();
        }
    }

    /** Lets the dragged page follow the finger, dragOffset pixels from where it went down. */
    public void updateDrag(PageDirection dir, float dragOffset) {
        PageContainer container = getPageContainer();
        switch (dir) {
            case NEXT -> container.getCurPage().setTranslationX(Math.min(dragOffset, 0));
            case PREV -> container.getPrevPage().setTranslationX(Math.max(dragOffset, 0) - container.getWidth());
            default -> throw new NoWhenBranchMatchedException();
        }
        container.invalidate();
    }

    /** Puts the pages shown at their places for the current page. */
    public void layoutPages() {
        for (View page : getPageContainer().getAllPrevPages()) {
            page.setTranslationX(-getPageContainer().getWidth());
        }
    }

    public PageDirection getFlipDirection(float dx, float dy) {
        if (Math.abs(dx) < getPageContainer().getFlipTouchSlop()) {
            return PageDirection.NONE;
        }
        return dx < 0 ? PageDirection.NEXT : PageDirection.PREV;
    }

    /** The direction of the finger's latest movement. */
    public PageDirection detectDirection(float upX, float upY) {
        float deltaX = upX - lastTouchX;
        if (Math.abs(deltaX) >= getPageContainer().getFlipTouchSlop()) {
            lastTouchX = upX;
            lastDirection = deltaX < 0 ? PageDirection.NEXT : PageDirection.PREV;
        }
        return lastDirection;
    }

    public void onTouchDown() {
        lastTouchX = ((PointF) touchPoints.second).x;
        lastDirection = PageDirection.NONE;
    }

    /** Advances a running animation; called on every frame the container draws. */
    public void computeScroll() {
    }

    public void drawShadow(Canvas canvas) {
    }

    public void clearPages() {
    }

    /** Ends the turn: the container shows the next or previous page if the turn went through. */
    public void resetState() {
        PageDirection turned = committed ? direction : PageDirection.NONE;
        isRunning = false;
        isMoving = false;
        committed = false;
        direction = PageDirection.NONE;
        PageContainer container = getPageContainer();
        int page = PageContainer.getCurrentPage(container);
        if (turned == PageDirection.NEXT) {
            container.flipTo(page + 1);
        } else if (turned == PageDirection.PREV) {
            container.flipTo(page - 1);
        }
    }

    private void turn(PageDirection dir) {
        direction = dir;
        committed = true;
        setupPagesAnimated(dir, false);
        if (enabled) {
            if (dir == PageDirection.NEXT) {
                moveOutOfView();
            } else {
                resetPosition();
            }
        }
        if (!isRunning) {
            resetState();
        }
    }

    /** Turns to the next page as a tap does; false when there is none. */
    @Override
    public boolean canGoNext() {
        if (isMoving) {
            return false;
        }
        if (isRunning) {
            completeScroll();
        }
        if (!getPageContainer().hasNext()) {
            return false;
        }
        ((PointF) touchPoints.second).set(getPageContainer().getWidth() - 1, getPageContainer().getHeight() / 2f);
        ((PointF) touchPoints.first).set((PointF) touchPoints.second);
        turn(PageDirection.NEXT);
        return true;
    }

    /** Turns to the previous page as a tap does; false when there is none. */
    @Override
    public boolean canGoPrev() {
        if (isMoving) {
            return false;
        }
        if (isRunning) {
            completeScroll();
        }
        if (!getPageContainer().hasPrevious()) {
            return false;
        }
        ((PointF) touchPoints.second).set(1, getPageContainer().getHeight() / 2f);
        ((PointF) touchPoints.first).set((PointF) touchPoints.second);
        turn(PageDirection.PREV);
        return true;
    }

    @Override
    public void layoutChild(View child, int index) {
        positionAddedPage(child, index);
    }

    @Override
    public void onAttach() {
        PageContainer container = getPageContainer();
        for (int i = 0; i < container.getPageChildCount(); i++) {
            View child = container.getPageChildAt(i);
            child.setTranslationX(0);
            child.setTranslationY(0);
        }
        layoutPages();
    }

    @Override
    public void onDragStart() {
        setupPages(direction);
    }

    /** Chooses the pages again after the container replaced its page views during a drag. */
    @Override
    public void onDragEnd() {
        if (direction != PageDirection.NONE) {
            setupPages(direction);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        computeScroll();
        drawShadow(canvas);
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        touchPoints.onTouch(event);
        PointF current = (PointF) touchPoints.first;
        PointF down = (PointF) touchPoints.second;
        PageContainer container = getPageContainer();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isRunning) {
                    completeScroll();
                }
                direction = PageDirection.NONE;
                isMoving = false;
                onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (isRunning) {
                    break;
                }
                float dx = current.x - down.x;
                if (direction == PageDirection.NONE) {
                    PageDirection dir = getFlipDirection(dx, current.y - down.y);
                    if (dir == PageDirection.NEXT && container.hasNext() || dir == PageDirection.PREV && container.hasPrevious()) {
                        direction = dir;
                        isMoving = true;
                        onDragStart();
                    }
                }
                if (direction != PageDirection.NONE) {
                    detectDirection(current.x, current.y);
                    if (enabled) {
                        updateDrag(direction, dx);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction == PageDirection.NONE) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && !isRunning) {
                        container.performClick();
                    }
                    break;
                }
                PageDirection initDire = direction;
                committed = event.getActionMasked() == MotionEvent.ACTION_UP && detectDirection(current.x, current.y) == initDire;
                isMoving = false;
                if (enabled) {
                    if (!committed) {
                        animateFromDirection(initDire);
                    } else if (initDire == PageDirection.NEXT) {
                        moveOutOfView();
                    } else {
                        resetPosition();
                    }
                }
                if (!isRunning) {
                    resetState();
                }
                break;
            default:
        }
    }

    @Override
    public void reset() {
        if (scroller != null) {
            scroller.forceFinished(true);
        }
        isRunning = false;
        isMoving = false;
        committed = false;
        direction = PageDirection.NONE;
        clearPages();
    }
}
