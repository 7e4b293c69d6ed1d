package com.anythink.core.common.u.tracking;

/**
 * Stand-in for the AnyThink/TopOn SDK's tracking listener (not served): the stages of a tracked event that the
 * trackers handle.
 */
public interface TrackingListener {
    void markTime(TrackingEvent event);

    void onStart(TrackingEvent event);

    void onComplete(TrackingEvent event);

    void onError(TrackingEvent event);

    boolean onCancel(TrackingEvent event);

    void cancel(String trackId);
}
