package com.anythink.core.common.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

/**
 * Stand-in for the AnyThink/TopOn SDK's database helper (not served): the SQLite database the SDK stores its caches
 * in, and the folder of its cached resource files.
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance;

    final File resourceDir;

    private DatabaseHelper(Context context) {
        super(context, "anythink.db", null, 1);
        resourceDir = new File(context.getCacheDir(), "anythink_res");
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS file_cache (placement_id TEXT PRIMARY KEY, url TEXT, file_size INTEGER,"
                + " duration INTEGER, status INTEGER, file_path TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
