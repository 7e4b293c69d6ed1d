package com.belrenor.t;

import android.content.Context;
import com.belrenor.n2.ClickCallback;

/**
 * Stand-in for com.belrenor.t.ClickRouter: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ClickRouter {
    public void route(Context p0, Object p1, Object p2, ClickCallback p3) { }
}
