package com.belrenor.n1;

import com.belrenor.adinfo.AdSettings;
import com.belrenor.l1.AdListener;
import com.belrenor.l1.VideoAdListener;

/**
 * Stand-in for com.belrenor.n1.AdSlot: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdSlot {
    public int adType;
    public String extraInfo;
    public VideoAdListener listener;
    public AdSettings settings;
}
