package com.belrenor.sdk.basead.ui.guidetoclickv2;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.guidetoclickv2.BaseG2CV2View: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class BaseG2CV2View extends FrameLayout {
    public BaseG2CV2View(Context context) {
        super(context);
    }
    public void pauseAnimPlay() { }
}
