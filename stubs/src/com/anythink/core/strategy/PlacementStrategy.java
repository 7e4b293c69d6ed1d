package com.anythink.core.strategy;

import com.anythink.core.api.ATAdRequest;
import com.anythink.core.common.anr.SourceCandidate;
import com.anythink.core.common.entity.AdCandidate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the AnyThink/TopOn SDK's placement strategy (not served): the placement id, its ANR source candidates,
 * the networks told of a show and the request parameters of a unit.
 */
public class PlacementStrategy {
    protected String placementId;
    protected final List<SourceCandidate> sourceCandidates = new ArrayList<>();
    protected final List<String> showNotifyNetworkList = new ArrayList<>();

    public String getPlacementId() {
        return placementId;
    }

    public List<SourceCandidate> getSourceCandidates() {
        return sourceCandidates;
    }

    public List<String> getShowNotifyNetworkList() {
        return showNotifyNetworkList;
    }

    public Map<String, Object> buildRequestParams(String placementId, String requestId, AdCandidate candidate, ATAdRequest request) {
        Map<String, Object> params = new HashMap<>();
        params.put("placement_id", placementId);
        params.put("request_id", requestId);
        if (candidate != null) {
            params.put("unit_id", candidate.getUnitId());
        }
        return params;
    }
}
