/*
 * Reports user actions to AppState.trackUserBehavior with the page name and route. Inputs are
 * tagged "userInto" with the params label, and clicks "userClick" with "button". Exceptions from
 * tracking are swallowed.
 */
package com.priratra.chengziqipao;

public final class EventLogger {
    public static void trackUserInput(EventName pageEventType, TrackingContext trackingContext, String str, TrackingParams trackingParams, String str2) {
        try {
            AppState.INSTANCE.trackUserBehavior(pageEventType.pageName, trackingContext.route, "userInto", str, trackingParams.label, str2, null);
        } catch (Exception unused) {
        }
    }

    public static void trackUserClick(EventName pageEventType, TrackingContext trackingContext, String str, String str2) {
        // A null str or str2 throws NullPointerException here, outside the try, so it is not
        // swallowed.
        str.getClass();
        str2.getClass();
        try {
            AppState.INSTANCE.trackUserBehavior(pageEventType.pageName, trackingContext.route, "userClick", str, "button", str2, null);
        } catch (Exception unused) {
        }
    }
}
