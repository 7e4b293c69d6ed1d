package com.belrenor.o;

import android.os.IBinder;

/**
 * Stand-in for com.belrenor.o.MsaIdProxy: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class MsaIdProxy implements IMsaIdInterface {
    public MsaIdProxy(IBinder remote) {
        this.remote = remote;
    }
    public IBinder asBinder() {
        return remote;
    }
    public IBinder remote;
}
