/*
 * Fetches the advertising identifier by binding to the Google Play services advertising-ID service
 * and exchanging raw parcels with its binder. The one static method checks the calling thread,
 * resolves and binds the service, waits for the connection to hand over the binder, makes two
 * transactions, and unbinds in a finally block once binding has succeeded.
 */
package com.belrenor.adid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.List;

public abstract class AdvertisingIdFetcher {

    public static AdvertisingIdInfo getAdvertisingIdInfo(Context context) throws RemoteException, InterruptedException, IOException {
        // The blocking take() below waits for the connection callback, which Android delivers on
        // the main thread, so waiting on that thread would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        AdIdServiceConnection connection = new AdIdServiceConnection();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");

        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        // Binding goes ahead only if the package manager resolves at least one matching service;
        // flag 1 is BIND_AUTO_CREATE. If there is no match or bindService returns false, the
        // method throws IOException and does not unbind.
        if (services != null && services.size() > 0 && context.bindService(intent, connection, 1)) {
            try {
                // Marks this connection as consumed so its binder is taken at most once.
                if (connection.used) {
                    throw new IllegalStateException();
                }
                connection.used = true;

                // Blocks until the connection queues the service binder; an interrupt surfaces as
                // InterruptedException to the caller.
                IBinder adIdService = (IBinder) connection.binders.take();

                String id;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Transaction code 1 sends only the interface token. readException rethrows
                    // any remote exception before the id string is read from the reply.
                    data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    adIdService.transact(1, data, reply, 0);
                    reply.readException();
                    id = reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                Parcel data2 = Parcel.obtain();
                Parcel reply2 = Parcel.obtain();
                try {
                    data2.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                    // Transaction code 2 sends a single int argument of 1. Its int reply is
                    // discarded, so the returned info holds only the first call's string.
                    data2.writeInt(1);
                    adIdService.transact(2, data2, reply2, 0);
                    reply2.readException();
                    reply2.readInt();  // value is read but ignored
                } finally {
                    reply2.recycle();
                    data2.recycle();
                }

                return new AdvertisingIdInfo(id);
            } finally {
                // Errors from unbinding are swallowed so they cannot replace the returned value or
                // an exception already thrown.
                try {
                    context.unbindService(connection);
                } catch (Throwable ignored) {}
            }
        } else {
            throw new IOException("Google Play connection failed");
        }
    }
}
