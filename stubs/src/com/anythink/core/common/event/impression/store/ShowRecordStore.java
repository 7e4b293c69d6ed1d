package com.anythink.core.common.event.impression.store;

import android.content.Context;

import com.anythink.core.common.event.impression.handler.display.record.ShowRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AnyThink/TopOn SDK's show record store (not served): keeps the show records of this process in
 * memory.
 */
public final class ShowRecordStore {
    private static final ShowRecordStore INSTANCE = new ShowRecordStore();

    private final List<ShowRecord> records = new ArrayList<>();

    private ShowRecordStore() {
    }

    public static ShowRecordStore getInstance(Context context) {
        return INSTANCE;
    }

    public synchronized void insert(ShowRecord record) {
        records.add(record);
    }
}
