package com.priratra.chengziqipao;

public final class EventLogger {
    public static void trackUserInput(EventName pageEventType, TrackingContext trackingContext, String str, TrackingParams trackingParams, String str2) {
        try {
            AppState.INSTANCE.trackUserBehavior(pageEventType.pageName, trackingContext.route, "userInto", str, trackingParams.label, str2, null);
        } catch (Exception unused) {
        }
    }

    public static void trackUserClick(EventName pageEventType, TrackingContext trackingContext, String str, String str2) {
        str.getClass();
        str2.getClass();
        try {
            AppState.INSTANCE.trackUserBehavior(pageEventType.pageName, trackingContext.route, "userClick", str, "button", str2, null);
        } catch (Exception unused) {
        }
    }

    /** A search-box edit; clearing the box is not tracked. */
    public void logSearch(String query) {
        if (query.length() > 0) {
            trackUserClick(EventName.NOVEL_SEARCH_BOX, TrackingContext.STORE, "搜索框", "搜索");
        }
    }

    /** A tap on a home category tab, tracked under the category's event name. */
    public void logCategory(String label) {
        EventName name = EventName.NOVEL_TODAY_RECOMMEND;
        if (label.equals("女频")) {
            name = EventName.NOVEL_GIRL;
        } else if (label.equals("新书")) {
            name = EventName.NOVEL_PUBLISH;
        } else if (label.equals("男频")) {
            name = EventName.NOVEL_BOY;
        }
        trackUserClick(name, TrackingContext.OTHER, label, "分类点击");
    }
}
