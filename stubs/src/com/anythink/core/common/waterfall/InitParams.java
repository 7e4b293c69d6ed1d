package com.anythink.core.common.waterfall;

import com.anythink.core.common.builders.AdConfig2;
import com.anythink.core.common.builders.AdSelector;
import com.anythink.core.common.builders.CallbackInfo;
import com.anythink.core.common.builders.RequestParams;
import com.anythink.core.common.entity.AdCandidate;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AnyThink/TopOn SDK's waterfall set-up (not served): the unit lists, selectors, listener, load
 * setting and floor eCPM a WaterfallAdPool starts from.
 */
public class InitParams {
    public List<AdCandidate> bidAds = new ArrayList<>();
    public List<AdCandidate> expiredAds = new ArrayList<>();
    public List<AdCandidate> discardedAds = new ArrayList<>();
    public List<AdCandidate> secondaryAds = new ArrayList<>();
    public List<AdCandidate> pendingAds;
    public double baseEcpm;
    public WaterfallListener listener;
    public AdSelector bestAdSelector;
    public AdSelector fallbackSelector;
    public AdConfig2 config;
    public CallbackInfo callbackInfo;
    public RequestParams requestParams;
}
