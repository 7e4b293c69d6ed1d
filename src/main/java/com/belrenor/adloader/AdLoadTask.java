/*
 * Runs one ad load as a Runnable. It records a load-start event for the manager's ad id and
 * position, then links six step objects behind a DefaultAdLoader through their placement fields.
 * It then passes a single AdLoadParams, built from the captured context, ids, ad type, request and
 * listener, to the head of that chain.
 */
package com.belrenor.adloader;

import android.content.Context;

import com.belrenor.adid.EventTracker;
import com.belrenor.adid.TrackingKeys;
import com.belrenor.loadchain.AdLoadParams;
import com.belrenor.loadchain.AdLoader;
import com.belrenor.loadstep.CacheStep;
import com.belrenor.loadstep.ConfigStep;
import com.belrenor.loadstep.DefaultAdLoader;
import com.belrenor.loadstep.NetworkStep;
import com.belrenor.loadstep.ParseStep;
import com.belrenor.loadstep.ReportStep;
import com.belrenor.loadstep.ValidateStep;
import com.belrenor.sdk.api.SDMAdRequest;

/**
 * All five fields are set once in the constructor. Only the ad id and position id come from the
 * manager; the rest go straight into the params object.
 */
public final class AdLoadTask implements Runnable {
    public final AdLoadManager loader;
    public final Context context;
    public final int adType;
    public final SDMAdRequest request;
    public final AdLoadListener listener;

    public AdLoadTask(AdLoadManager loader, Context context, int adType, SDMAdRequest request, AdLoadListener listener) {
        this.loader = loader;
        this.context = context;
        this.adType = adType;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AdLoadManager tid = this.loader;
        EventTracker.track(tid.adId, TrackingKeys.eventKey(String.valueOf(tid.adPosId)), "load", "start", "");

        AdLoader loader = new DefaultAdLoader();

        ConfigStep configStep = new ConfigStep();
        CacheStep cacheStep = new CacheStep();
        NetworkStep networkStep = new NetworkStep();
        ParseStep parseStep = new ParseStep();
        ValidateStep validateStep = new ValidateStep();
        ReportStep reportStep = new ReportStep();

        // 组装加载责任链
        loader.placement = configStep;
        // These assignments fix the step order as config, cache, network, parse, validate, report,
        // with each step's placement pointing to the next; reportStep's placement is not assigned
        // here.
        configStep.placement = cacheStep;
        cacheStep.placement = networkStep;
        networkStep.placement = parseStep;
        parseStep.placement = validateStep;
        validateStep.placement = reportStep;

        // The field is read as this.loader because the local named loader, which is the chain
        // head, shadows it.
        loader.process(new AdLoadParams(this.context, this.loader.adId, this.loader.adPosId, this.adType, this.request, this.listener));
    }
}
