package com.anythink.core.show;

import com.anythink.core.common.entity.AdCandidate;
import com.anythink.core.common.entity.BaseRequestBundle;

/**
 * Stand-in for the AnyThink/TopOn SDK's show result handler (not served): handle reports a show's result to the SDK's
 * servers; none is served here, so nothing is sent.
 */
public final class ShowResultHandler {
    private static final ShowResultHandler INSTANCE = new ShowResultHandler();

    private ShowResultHandler() {
    }

    public static ShowResultHandler getInstance() {
        return INSTANCE;
    }

    public void handle(BaseRequestBundle requestBundle, AdCandidate candidate) {
    }
}
