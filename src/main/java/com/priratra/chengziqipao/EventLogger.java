package com.priratra.chengziqipao;

public final class EventLogger {
    public static void trackUserInput(PageEventType pageEventType, TrackingContext trackingContext, String str, TrackingParams trackingParams, String str2) {
        try {
            AppState.reportEvent(pageEventType.pageName, trackingContext.source, "userInto", str, trackingParams.extras, str2, null);
        } catch (Exception unused) {
        }
    }

    public static void trackUserClick(PageEventType pageEventType, TrackingContext trackingContext, String str, String str2) {
        str.getClass();
        str2.getClass();
        try {
            AppState.reportEvent(pageEventType.pageName, trackingContext.source, "userClick", str, "button", str2, null);
        } catch (Exception unused) {
        }
    }
}
