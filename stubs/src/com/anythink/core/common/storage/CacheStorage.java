package com.anythink.core.common.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.core.common.cache.CacheEntry;
import com.anythink.core.common.util.HashUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AnyThink/TopOn SDK's file cache table (not served): one row per placement (resource url, size,
 * duration, status, file path) in the SDK's database.
 */
public final class CacheStorage {
    private static CacheStorage instance;

    private final DatabaseHelper helper;

    private CacheStorage(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static synchronized CacheStorage getInstance(DatabaseHelper helper) {
        if (instance == null) {
            instance = new CacheStorage(helper);
        }
        return instance;
    }

    public synchronized CacheEntry get(String placementId) {
        try (Cursor cursor = helper.getReadableDatabase().query("file_cache", null, "placement_id = ?",
                new String[]{placementId}, null, null, null)) {
            return cursor.moveToFirst() ? read(cursor) : null;
        }
    }

    public synchronized List<CacheEntry> listEntries() {
        List<CacheEntry> entries = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query("file_cache", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                entries.add(read(cursor));
            }
        }
        return entries;
    }

    public synchronized long getTotalSize() {
        try (Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT SUM(file_size) FROM file_cache", null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        }
    }

    public synchronized void save(String placementId, String url, long fileSize, long duration, int status) {
        ContentValues values = new ContentValues();
        values.put("placement_id", placementId);
        values.put("url", url);
        values.put("file_size", fileSize);
        values.put("duration", duration);
        values.put("status", status);
        values.put("file_path", new File(helper.resourceDir, HashUtils.hash(url)).getPath());
        helper.getWritableDatabase().insertWithOnConflict("file_cache", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void remove(String placementId) {
        helper.getWritableDatabase().delete("file_cache", "placement_id = ?", new String[]{placementId});
    }

    private static CacheEntry read(Cursor cursor) {
        CacheEntry entry = new CacheEntry();
        entry.placementId = cursor.getString(cursor.getColumnIndexOrThrow("placement_id"));
        entry.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
        entry.fileSize = cursor.getLong(cursor.getColumnIndexOrThrow("file_size"));
        entry.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        entry.filePath = cursor.getString(cursor.getColumnIndexOrThrow("file_path"));
        return entry;
    }
}
