package com.anythink.core.strategy;

import com.anythink.core.common.anr.AnrConfig;
import com.anythink.core.common.anr.SourceRule;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AnyThink/TopOn SDK's app strategy (not served): its availability and status and the ANR-driven ad
 * source settings that AnrDynamicManager reads.
 */
public class AppStrategy {
    protected boolean available = true;
    protected int status;
    protected int anrSwitch;
    protected int anrMode = 2;
    protected AnrConfig anrConfig;
    protected final List<SourceRule> sourceRules = new ArrayList<>();

    public boolean isAvailable() {
        return available;
    }

    public int getStatus() {
        return status;
    }

    public int getAnrSwitch() {
        return anrSwitch;
    }

    public int getAnrMode() {
        return anrMode;
    }

    public AnrConfig getAnrConfig() {
        return anrConfig;
    }

    public List<SourceRule> getSourceRules() {
        return sourceRules;
    }
}
