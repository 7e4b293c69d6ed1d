/*
 * Waits for one layout pass of the swipe guide's root before starting the guide. It starts the
 * guide at once if the views for the current swipe type already have a size. Otherwise it posts
 * the start to the root's message queue.
 */
package com.belrenor.guide;

import android.view.ViewTreeObserver;

import com.belrenor.sdk.basead.ui.guidetoclickv2.SwipeG2CV2View;

public final class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final SwipeG2CV2View swipeView;

    public GuideLayoutListener(SwipeG2CV2View swipeG2CV2View) {
        this.swipeView = swipeG2CV2View;
    }

    public final void runGuide() {
        SwipeG2CV2View view = this.swipeView;
        int i = SwipeG2CV2View.SWIPE_TYPE_HORIZONTAL;
        view.startGuide();
    }

    @Override
    public final void onGlobalLayout() {
        // Global layout callbacks fire on every layout, so the listener removes itself first to
        // run only once.
        this.swipeView.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        SwipeG2CV2View swipeG2CV2View = this.swipeView;
        // swipeType 1 needs horizontalView's width and 2 needs verticalView's height. Any other
        // type needs both firstView's width and secondView's height.
        int i = swipeG2CV2View.swipeType;
        // Until the swipe views have a size, try again on a later pass
        if (i != 1) {
            if (i != 2) {
                if (swipeG2CV2View.firstView == null || swipeG2CV2View.firstView.getWidth() <= 0 || swipeG2CV2View.secondView == null || swipeG2CV2View.secondView.getHeight() <= 0) {
                    // runGuide runs after the current message and calls startGuide without
                    // checking the sizes again.
                    this.swipeView.root.post(this::runGuide);
                    return;
                }
            } else if (swipeG2CV2View.verticalView == null || swipeG2CV2View.verticalView.getHeight() <= 0) {
                this.swipeView.root.post(this::runGuide);
                return;
            }
        } else if (swipeG2CV2View.horizontalView == null || swipeG2CV2View.horizontalView.getWidth() <= 0) {
            this.swipeView.root.post(this::runGuide);
            return;
        }
        this.swipeView.startGuide();
    }
}
