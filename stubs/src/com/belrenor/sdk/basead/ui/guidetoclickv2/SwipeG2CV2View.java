package com.belrenor.sdk.basead.ui.guidetoclickv2;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.guidetoclickv2.SwipeG2CV2View: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class SwipeG2CV2View extends BaseG2CV2View {
    public static final int SWIPE_TYPE_HORIZONTAL = 0;
    public SwipeG2CV2View(Context context) {
        super(context);
    }
    public View firstView;
    public View horizontalView;
    public View root;
    public View secondView;
    public void startGuide() { }
    public int swipeType;
    public View verticalView;
}
