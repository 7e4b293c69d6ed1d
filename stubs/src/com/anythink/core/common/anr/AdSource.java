package com.anythink.core.common.anr;

/**
 * Stand-in for the AnyThink/TopOn SDK's ad source of an ANR candidate (not served): its name.
 */
public class AdSource {
    protected String name;

    public String getName() {
        return name;
    }
}
