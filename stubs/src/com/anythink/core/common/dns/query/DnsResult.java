package com.anythink.core.common.dns.query;

import java.util.List;

/**
 * Stand-in for the AnyThink/TopOn SDK's DNS answer (not served): the records it holds.
 */
public class DnsResult {
    private final List<DnsRecord> records;

    public DnsResult(List<DnsRecord> records) {
        this.records = records;
    }

    public List<DnsRecord> getRecords() {
        return records;
    }
}
