package com.kwad.sdk.rule;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.rule.Reporter (not served): collects the matched events (report)
 * until the next flush; there is no report server here, so a flush drops them.
 */
public final class Reporter {
    private static final List<RequestInfo> PENDING = new ArrayList<>();

    private Reporter() {
    }

    public static synchronized void report(RequestInfo event, boolean realtime) {
        PENDING.add(event);
        if (realtime) {
            flush();
        }
    }

    public static synchronized void flush() {
        PENDING.clear();
    }
}
