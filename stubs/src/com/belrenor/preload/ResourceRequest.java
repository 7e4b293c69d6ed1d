package com.belrenor.preload;

import com.belrenor.adinfo.AdInfo;
import com.belrenor.adinfo.AdSettings;
import com.belrenor.digest.DigestEncoder;
import com.belrenor.request.AdRequest;

/**
 * Stand-in for com.belrenor.preload.ResourceRequest: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ResourceRequest {
    public ResourceRequest(AdInfo p0, AdSettings p1, AdRequest p2) { }
    public DigestEncoder encoder;
    public Object startTime;
}
