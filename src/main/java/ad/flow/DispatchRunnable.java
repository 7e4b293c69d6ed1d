/*
 * Packs two deferred jobs into one Runnable, chosen by the constructor used. Kind 0 passes a
 * reward-video load failure to the controller, with the load sequence carried in timestamp. Kind 1
 * writes a server status and server id onto the matching crash_timestamps row.
 */
package ad.flow;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.anythink.core.api.AdError;

import crashdb.CrashDbHelper;

/**
 * 通用 Runnable + switch 分发方案。
 * kind=0: 激励视频加载失败，交给控制器处理
 * kind=1: 更新崩溃记录的服务端状态
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object source;
    public final int status;
    public final long timestamp;
    public final Object payload;

    // kind=0: source=RewardListenerBridge, timestamp=加载序号, payload=error
    public DispatchRunnable(RewardListenerBridge source, long timestamp, long unused, int status, AdError error) {
        this.kind = 0;
        this.source = source;
        this.timestamp = timestamp;
        this.status = status;
        this.payload = error;
    }

    // kind=1: source=CrashDbHelper, payload=serverId
    public DispatchRunnable(CrashDbHelper store, int status, String serverId, long timestamp) {
        this.kind = 1;
        this.source = store;
        this.status = status;
        this.payload = serverId;
        this.timestamp = timestamp;
    }



    @Override
    public void run() {
        switch (kind) {
            case 0: {
                RewardListenerBridge bridge = (RewardListenerBridge) source;
                AdError adError = (AdError) payload;
                // A null error is reported as reason "unknown" with an empty message; otherwise
                // the numeric error code becomes the reason string.
                bridge.controller.handleLoadFailure(timestamp, adError == null ? "unknown" : String.valueOf(adError.getCode()), adError == null ? "" : adError.getFullErrorInfo());
                break;
            }

            // Every kind other than 0 takes this database path; the constructors only ever set 0
            // or 1.
            default: {
                CrashDbHelper store = (CrashDbHelper) source;
                String adKey = (String) payload;
                SQLiteDatabase db = store.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("server_status", Integer.valueOf(status));
                values.put("server_id", adKey);
                // Rows are matched on timestamp passed as a string argument. If no row matches,
                // nothing changes; if several share the timestamp, all of them are updated.
                db.update("crash_timestamps", values, "timestamp=?",
                        new String[]{String.valueOf(timestamp)});
                break;
            }
        }
    }
}
