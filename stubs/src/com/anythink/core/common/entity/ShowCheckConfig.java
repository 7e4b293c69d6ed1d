package com.anythink.core.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AnyThink/TopOn SDK's show-check setting of an ad format (not served): the ad source ids and
 * network firm ids whose shows are reported.
 */
public class ShowCheckConfig {
    protected final List<String> adSourceIds = new ArrayList<>();
    protected final List<String> networkFirmIds = new ArrayList<>();

    public List<String> getAdSourceIds() {
        return adSourceIds;
    }

    public List<String> getNetworkFirmIds() {
        return networkFirmIds;
    }
}
