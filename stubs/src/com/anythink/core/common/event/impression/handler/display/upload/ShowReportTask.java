package com.anythink.core.common.event.impression.handler.display.upload;

/**
 * Stand-in for the AnyThink/TopOn SDK's show report upload task (not served): the SDK uploads the stored show
 * records; no report server is served here, so nothing is sent.
 */
public class ShowReportTask {
    public void run(boolean force) {
    }
}
