package com.anythink.core.common.dns.query;

/**
 * Stand-in for the AnyThink/TopOn SDK's DNS query (not served): the server, query type and timeout of one query.
 */
public class DnsQuery {
    public final String server;
    public final int queryType;
    public final long timeout;

    public DnsQuery(String server, int queryType, long timeout) {
        this.server = server;
        this.queryType = queryType;
        this.timeout = timeout;
    }
}
