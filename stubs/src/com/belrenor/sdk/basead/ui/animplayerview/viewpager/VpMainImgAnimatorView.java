package com.belrenor.sdk.basead.ui.animplayerview.viewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import com.belrenor.sdk.basead.ui.WrapRoundImageView;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.animplayerview.viewpager.VpMainImgAnimatorView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class VpMainImgAnimatorView extends FrameLayout {
    public VpMainImgAnimatorView(Context context) {
        super(context);
    }
    public void addMainView(Bitmap p0, WrapRoundImageView p1, WrapRoundImageView p2) { }
    public void start() { }
}
