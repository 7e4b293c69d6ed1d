package com.belrenor.endcard;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the second end-card view of a Belrenor end card (its class is not named by the callers); only the members its callers use.
 */
public class SecondaryEndCardView extends View {
    public SecondaryEndCardView(Context context) {
        super(context);
    }
    public void setSecondECClickListener(SecondClickListener p0) { }
}
