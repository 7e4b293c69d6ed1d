package com.anythink.core.common.builders;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATRequestingInfo;

import java.util.List;

/**
 * Stand-in for the AnyThink/TopOn SDK's requesting info (not served): the ads already loaded above a unit and the
 * units still asked, as ATRequestingInfo.
 */
public class CombinedResult extends ATRequestingInfo {
    private final List<ATAdInfo> loadedAdInfos;
    private final List<ATAdInfo> requestingAdInfos;

    public CombinedResult(List<ATAdInfo> loadedAdInfos, List<ATAdInfo> requestingAdInfos) {
        this.loadedAdInfos = loadedAdInfos;
        this.requestingAdInfos = requestingAdInfos;
    }
}
