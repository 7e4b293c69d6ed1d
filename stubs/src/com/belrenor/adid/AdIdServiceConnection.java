package com.belrenor.adid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for com.belrenor.adid.AdIdServiceConnection: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdIdServiceConnection implements ServiceConnection {
    public final LinkedBlockingQueue binders = new LinkedBlockingQueue();
    public void onServiceConnected(ComponentName name, IBinder service) {
        binders.offer(service);
    }
    public void onServiceDisconnected(ComponentName name) {
    }
    public boolean used;
}
