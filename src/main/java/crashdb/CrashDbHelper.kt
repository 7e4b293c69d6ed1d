/*
 * Opens crash_timestamps.db at schema version 1, with one table keyed by crash timestamp that
 * holds each crash's server status and server ID.
 */
package crashdb

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The crash record database: table crash_timestamps, whose server_status/server_id DispatchRunnable updates per timestamp. */
class CrashDbHelper(context: Context) : SQLiteOpenHelper(context, "crash_timestamps.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE crash_timestamps (timestamp INTEGER PRIMARY KEY, server_status INTEGER, server_id TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table with all its rows, then recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS crash_timestamps")
        onCreate(db)
    }
}
