package com.anythink.core.common.u.a.b.display;

import android.content.Context;

/**
 * Stand-in for the AnyThink/TopOn SDK's show handler base (not served): the context and the hooks that
 * ShowCheckHandler implements.
 */
public abstract class ShowHandler {
    protected Context context;

    public abstract boolean isBlocked(Object event);

    public abstract void dispatchEvent();

    public abstract boolean isAdDisabled();

    public abstract boolean needsReport(Object event);

    public abstract void recordShow(Object event);

    public abstract void cacheShow(Object event);

    public abstract void reset();
}
