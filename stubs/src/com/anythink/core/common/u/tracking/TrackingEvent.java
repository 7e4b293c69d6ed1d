package com.anythink.core.common.u.tracking;

import com.anythink.core.common.entity.RequestBundle;

/**
 * Stand-in for the AnyThink/TopOn SDK's tracked event (not served): its id, type, request bundle and state flags and
 * times.
 */
public class TrackingEvent {
    public String id;
    public String type;
    public RequestBundle requestBundle;
    public boolean started;
    public boolean completed;
    public boolean failed;
    public boolean reported;
    public long startTime;
    public long markedTime;
}
