package com.belrenor.endcard;

import android.content.Context;
import com.belrenor.r1.ClickAreaView;
import com.belrenor.request.AdRequest;
import com.belrenor.sdk.basead.ui.CountDownView;

/**
 * Stand-in for com.belrenor.endcard.EndCardState: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class EndCardState {
    public Context context;
    public CountDownView countDownView;
    public AdRequest placement;
}
