package com.anythink.core.common.u.tracking;

import com.anythink.core.common.config.GlobalSettings;
import com.anythink.core.common.entity.RequestBundle;
import com.anythink.core.common.event.EventReporter;

class TrackingHandler implements TrackingListener {

    private static final long TIMEOUT_MS = 3000L;
    private static final String EMPTY = "";

    private final TrackingScheduler tracker;

    public TrackingHandler(TrackingScheduler scheduler) {
        this.tracker = scheduler;
    }

    // Reports the event once, then always drops its scheduled task.
    public static void reportOnce(TrackingHandler handler, TrackingEvent event) {
        final String trackId = event.id;
        RequestBundle requestBundle = event.requestBundle;
        try {
            if (!event.reported) {
                requestBundle.prepareReport();
                EventReporter.init(GlobalSettings.getInstance().getContext());
                EventReporter.report(6, requestBundle);
                event.reported = true;
            }
        } catch (Throwable ignored) {
        } finally {
            handler.cancel(trackId);
        }
    }

    private static boolean isReportType(String type) {
        return "2".equals(type) || "0".equals(type);
    }

    private void scheduleReport(TrackingEvent event) {
        final String trackId = event.id;
        if (tracker.isScheduled(trackId)) {
            return;
        }

        Runnable action = new Runnable() {
            @Override
            public void run() {
                reportOnce(TrackingHandler.this, event);
            }
        };

        tracker.schedule(trackId, action);
    }

    private void reportNow(TrackingEvent event) {
        final String trackId = event.id;
        RequestBundle requestBundle = event.requestBundle;
        try {
            if (!event.reported) {
                requestBundle.prepareReport();
                EventReporter.init(GlobalSettings.getInstance().getContext());
                EventReporter.report(6, requestBundle);
                event.reported = true;
            }
        } catch (Throwable ignored) {
        } finally {
            cancel(trackId);
        }
    }

    @Override
    public final void onStart(TrackingEvent event) {
        event.started = true;
        event.startTime = System.currentTimeMillis();
        if (isReportType(event.type)) {
            final String trackId = event.id;
            if (tracker.isScheduled(trackId)) {
                return;
            }

            Runnable action = new Runnable() {
                @Override
                public void run() {
                    reportOnce(TrackingHandler.this, event);
                }
            };

            tracker.schedule(trackId, action);
        }
    }

    @Override
    public final void onError(TrackingEvent event) {
        event.failed = true;
    }

    @Override
    public final boolean onCancel(TrackingEvent event) {
        cancel(event.id);
        return false;
    }

    @Override
    public final void onComplete(TrackingEvent event) {
        event.completed = true;
    }

    public static boolean isTracked(String type) {
        return isReportType(type);
    }

    @Override
    public final void cancel(String trackId) {
        tracker.remove(trackId);
    }

    @Override
    public final void markTime(TrackingEvent event) {
        event.markedTime = System.currentTimeMillis();
    }
}
