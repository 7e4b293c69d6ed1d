package com.anythink.core.common.event;

import android.content.Context;

import com.anythink.core.common.builders.CallbackEvent;
import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.AdSourceResult;
import com.anythink.core.common.entity.RequestBundle;

/**
 * Stand-in for the AnyThink/TopOn SDK's event reporter (not served; the code names it under common.event and
 * report.event, one class here): the SDK sends tracking and bid events to its servers; none is served here, so
 * nothing is sent.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void init(Context context) {
    }

    public static void report(int type, RequestBundle requestBundle) {
    }

    public static void send(AdSourceResult result, AdCandidate candidate, int type) {
    }

    public static void send(AdSourceResult result, CallbackEvent event, boolean highPriority, int requestCode) {
    }
}
