package com.belrenor.strategy;

import android.content.Context;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.entity.AdxAdInfo;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.strategy.BaseStrategy: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class BaseStrategy {
    public AdInfo adInfo;
    public AdRequest adRequest;
    public AdTask adTask;
    public Context context;
    public ResultHandler resultHandler;
}
