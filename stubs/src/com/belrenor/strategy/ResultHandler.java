package com.belrenor.strategy;

import com.belrenor.adinfo.AdInfo;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.strategy.ResultHandler: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ResultHandler {
    public ResultHandler(AdInfo p0, AdRequest p1) { }
    public void onOpened() { }
    public Object showParams;
}
