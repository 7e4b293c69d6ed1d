package com.anythink.core.api;

/**
 * Stand-in for the AnyThink/TopOn SDK's com.anythink.core.api.ATAdRequest (not served): a request's options, kept and
 * passed on by the SDK internals; no member is called.
 */
public class ATAdRequest {
}
