/*
 * Checks the guide controller's container size before the guide view is shown. When the container
 * is too small and the controller has a listener, it reports event 2 to any NativeAdEventListener
 * in the manager's params. It then pauses the controller, releases the manager and clears its
 * pending queue, without showing the view. In every other case it makes the view visible.
 */
package com.belrenor.guide;

import android.view.View;

import com.belrenor.common.ResourceUtils;
import com.belrenor.nativead.NativeAdEventListener;
import com.belrenor.sdk.basead.ui.guidetoclickv2.BaseG2CV2View;

import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SizeCheckRunnable implements Runnable {

    public final GuideController guide;

    public final int action;

    public final View target;

    public SizeCheckRunnable(GuideController guide, int i, BaseG2CV2View g2CV2View) {
        this.guide = guide;
        this.action = i;
        this.target = g2CV2View;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // A container too small for the guide stops it instead of showing it
        if (this.action == 11) {
            // A null container skips the check and the view is shown.
            View view = this.guide.container;
            if (view != null) {
                // For action 11 the limits go through ResourceUtils.toPx: the height must reach
                // toPx(180) and the width toPx(50). A container not yet measured reports 0 and
                // counts as too small.
                if (view.getMeasuredHeight() < ResourceUtils.toPx(this.guide.container.getContext(), 180) || this.guide.container.getMeasuredWidth() < ResourceUtils.toPx(this.guide.container.getContext(), 50)) {
                    GuideEventSink listener = this.guide.listener;
                    // The listener is cast to GuideEventHandler, so it must be one. With no
                    // listener, an undersized container still falls through and the view is shown.
                    if (listener != null) {
                        GuideEventHandler handler = (GuideEventHandler) listener;
                        Map params = handler.manager.params;
                        if (params != null) {
                            Object eventListener = params.get("native_ad_event_listener");
                            if (eventListener instanceof NativeAdEventListener) {
                                ((NativeAdEventListener) eventListener).onEvent(2);
                            }
                        }
                        GuideManager manager = handler.manager;
                        GuideController controller = manager.guideController;
                        if (controller != null) {
                            // Pausing first takes the guide's pending hide task off the shared
                            // handler before the manager is released.
                            controller.pause();
                        }
                        manager.release();
                        ConcurrentLinkedQueue queue = manager.pendingQueue;
                        if (queue != null) {
                            queue.clear();
                        }
                        return;
                    }
                }
            }
        } else {
            View view2 = this.guide.container;
            // Other actions compare raw measured pixels with no conversion: a height under 100 or
            // a width under 200 stops the guide. The real size this allows therefore varies with
            // screen density.
            if (view2 != null && (view2.getMeasuredHeight() < 100 || this.guide.container.getMeasuredWidth() < 200)) {
                GuideEventSink listener2 = this.guide.listener;
                if (listener2 != null) {
                    GuideEventHandler handler2 = (GuideEventHandler) listener2;
                    Map params2 = handler2.manager.params;
                    if (params2 != null) {
                        Object eventListener2 = params2.get("native_ad_event_listener");
                        if (eventListener2 instanceof NativeAdEventListener) {
                            ((NativeAdEventListener) eventListener2).onEvent(2);
                        }
                    }
                    GuideManager manager2 = handler2.manager;
                    GuideController controller2 = manager2.guideController;
                    if (controller2 != null) {
                        controller2.pause();
                    }
                    manager2.release();
                    ConcurrentLinkedQueue queue2 = manager2.pendingQueue;
                    if (queue2 != null) {
                        queue2.clear();
                    }
                    return;
                }
            }
        }
        this.target.setVisibility(View.VISIBLE);
    }
}
