package com.anythink.core.common.u.tracking;

import com.anythink.core.common.config.GlobalSettings;
import com.anythink.core.common.entity.RequestBundle;
import com.anythink.core.common.event.EventReporter;

class NoCallbackTracker implements TrackingListener {

    private static final String EMPTY = "";

    public NoCallbackTracker() {
    }

    private static void reportIfNeeded(TrackingEvent event) {
        RequestBundle requestBundle = event.requestBundle;
        try {
            if (!event.reported) {
                requestBundle.prepareReport();
                EventReporter.init(GlobalSettings.getInstance().getContext());
                EventReporter.report(6, requestBundle);
                event.reported = true;
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void markTime(TrackingEvent event) {
        event.markedTime = System.currentTimeMillis();
    }

    @Override
    public final void onStart(TrackingEvent event) { //NO OP
    }

    @Override
    public final void onComplete(TrackingEvent event) {
        event.completed = true;
    }

    @Override
    public final void onError(TrackingEvent event) {
        event.failed = true;
    }

    @Override
    public final boolean onCancel(TrackingEvent event) {
        if (event.failed && !event.completed) {
            reportIfNeeded(event);
            return true;
        }
        return false;
    }

    @Override
    public final void cancel(String trackId) { //NO OP
    }
}
