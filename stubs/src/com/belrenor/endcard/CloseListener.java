package com.belrenor.endcard;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Stand-in for com.belrenor.endcard.CloseListener: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class CloseListener implements OnClickListener {
    public CloseListener(CloseClickListener p0) { }
    public void onClick(View v) {
    }
}
