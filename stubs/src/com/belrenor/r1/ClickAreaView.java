package com.belrenor.r1;

import android.content.Context;
import android.view.View;
import com.belrenor.endcard.CloseListener;

/**
 * Stand-in for com.belrenor.r1.ClickAreaView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ClickAreaView extends View {
    public ClickAreaView(Context context) {
        super(context);
    }
    public void setClickAreaScaleFactor(float p0) { }
    public void setClickViewAlpha(double p0) { }
    public void setOnClickListener(CloseListener p0) { }
}
