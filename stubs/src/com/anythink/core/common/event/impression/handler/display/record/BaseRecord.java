package com.anythink.core.common.event.impression.handler.display.record;

/**
 * Stand-in for the AnyThink/TopOn SDK's stored record base (not served): id, creation time and content of a record.
 */
public class BaseRecord {
    public String id;
    public long createTime;
    public String content;
}
