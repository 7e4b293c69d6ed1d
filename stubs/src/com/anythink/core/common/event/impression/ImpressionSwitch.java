package com.anythink.core.common.event.impression;

/**
 * Stand-in for the AnyThink/TopOn SDK's impression switch (not served): whether impression recording is off; it is on
 * here.
 */
public final class ImpressionSwitch {
    private static final ImpressionSwitch INSTANCE = new ImpressionSwitch();

    private volatile boolean disabled;

    private ImpressionSwitch() {
    }

    public static ImpressionSwitch getInstance() {
        return INSTANCE;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
