package com.anythink.core.common.dns.query;

/**
 * Stand-in for the AnyThink/TopOn SDK's DNS request (not served): the host to resolve.
 */
public class DnsRequest {
    public final String host;

    public DnsRequest(String host) {
        this.host = host;
    }
}
