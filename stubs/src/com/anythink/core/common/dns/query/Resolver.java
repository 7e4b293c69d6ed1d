package com.anythink.core.common.dns.query;

import java.io.IOException;

/**
 * Stand-in for the AnyThink/TopOn SDK's DNS resolver interface (not served): makes a query and resolves a request to
 * records.
 */
public interface Resolver {
    DnsQuery createRequest();

    DnsRecord[] resolve(DnsRequest request) throws IOException;
}
