package com.anythink.core.common.model;

import com.anythink.core.api.AdError;
import com.anythink.core.common.entity.AdSourceResult;

/**
 * Stand-in for the AnyThink/TopOn SDK's ad filter (not served): check tells whether a source result is filtered out
 * (an error) or may load.
 */
public class AdFilter {
    public Result check(AdSourceResult result) {
        return new Result(result != null && result.isFiltered() ? new AdError("2001", "filtered") : null);
    }

    public static class Result {
        private final AdError error;

        public Result(AdError error) {
            this.error = error;
        }

        public AdError getError() {
            return error;
        }
    }
}
