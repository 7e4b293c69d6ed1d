package com.belrenor.sdk.basead.ui;

import android.content.Context;
import com.belrenor.r1.ClickAreaView;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.CountDownView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class CountDownView extends ClickAreaView {
    public CountDownView(Context context) {
        super(context);
    }
    public Object setCountDownEndDrawable(Object p0) { return null; }
}
