package com.belrenor.adview;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the view a Belrenor visibility host watches (its class is not named by the callers); only the members its callers use.
 */
public class HostView extends View {
    public HostView(Context context) {
        super(context);
    }
    public VisibilityCondition condition;
}
