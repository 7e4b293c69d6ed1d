/*
 * Tracking contexts, each carrying the route string recorded with it, e.g. STORE maps to
 * "bookstore".
 */
package com.priratra.chengziqipao;

public enum TrackingContext {
    BOOKSHELF("bookshelf"),
    STORE("bookstore"),
    SETTINGS("setting"),
    OTHER("novel-other");

    public final String route;

    TrackingContext(String route) { this.route = route; }
}
