package com.belrenor.endcard;

import android.view.View;
import android.view.ViewGroup;
import com.belrenor.adview.ExpandController;
import com.belrenor.sdk.basead.ui.simpleview.SimplePlayer;

/**
 * Stand-in for com.belrenor.endcard.EndCardView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class EndCardView extends EndCardState {
    public void close(boolean p0) { }
    public ExpandController expandController;
    public ViewGroup parentLayout;
    public SimplePlayer player;
    public SecondaryEndCardView secondaryView;
}
