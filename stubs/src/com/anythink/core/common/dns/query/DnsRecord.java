package com.anythink.core.common.dns.query;

/**
 * Stand-in for the AnyThink/TopOn SDK's DNS record (not served): its value and record type (1 = A, 28 = AAAA, 5 =
 * CNAME).
 */
public class DnsRecord {
    public final String value;
    public final int type;

    public DnsRecord(String value, int type) {
        this.value = value;
        this.type = type;
    }

    public boolean isIpv4() {
        return type == 1;
    }

    public boolean isIpv6() {
        return type == 28;
    }
}
