/*
 * Enumerates five analytics event kinds, each declared with a camel-case string label.
 */
package com.priratra.chengziqipao;

public enum AnalyticsEvent {
    APP_START("appStart"),
    APP_CLOSE("appClose"),
    USER_INTO("userInto"),
    USER_CLICK("userClick"),
    USER_CLOSE("userClose");

    AnalyticsEvent(String str) {
    }
}
