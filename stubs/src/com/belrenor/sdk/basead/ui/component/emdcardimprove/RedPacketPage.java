package com.belrenor.sdk.basead.ui.component.emdcardimprove;

import android.widget.ImageView;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.component.emdcardimprove.RedPacketPage: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class RedPacketPage {
    public ImageView mainImageView;
    public ImageView secondaryImageView;
}
