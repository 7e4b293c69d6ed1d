package com.belrenor.sdk.basead.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.WrapRoundImageView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class WrapRoundImageView extends ImageView {
    public WrapRoundImageView(Context context) {
        super(context);
    }
}
