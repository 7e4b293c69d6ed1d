package com.belrenor.resource;

import java.io.InputStream;

/**
 * Stand-in for com.belrenor.resource.BaseResource: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class BaseResource {
    public BaseResource(String p0) { }
    public void dispatch(ResourceResult p0) { }
    public void onComplete() { }
    public void reportFailure(String p0) { }
    public boolean save(InputStream p0) { return false; }
    public String url;
}
