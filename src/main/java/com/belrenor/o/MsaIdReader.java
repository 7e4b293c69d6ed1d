/*
 * Reads an identifier string over Binder from a remote service that uses the
 * com.bun.lib.MsaIdInterface descriptor. It first calls transaction 1 to ask whether the service
 * is supported, and only when that reply is non-zero calls transaction 3 and returns its string.
 * Each transaction obtains its own pair of Parcels and recycles both in a finally block.
 */
package com.belrenor.o;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import errors.ErrorThrower;

public final class MsaIdReader {
    public static String getOaid(IBinder binder) throws RemoteException {
        IMsaIdInterface msaIdInterface;
        int unused = MsaConstants.VERSION;
        if (binder == null) {
            msaIdInterface = null;
        } else {
            // queryLocalInterface gives a local object only for an in-process binder; otherwise a
            // proxy wraps the raw binder.
            IInterface localInterface = binder.queryLocalInterface("com.bun.lib.MsaIdInterface");
            if (localInterface == null || !(localInterface instanceof IMsaIdInterface)) {
                msaIdInterface = new MsaIdProxy(binder);
            } else {
                msaIdInterface = (IMsaIdInterface) localInterface;
            }
        }
        if (msaIdInterface != null) {
            MsaIdProxy msaIdProxy = (MsaIdProxy) msaIdInterface;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean supported = false;
            try {
                data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                msaIdProxy.remote.transact(1, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply before its result is
                // read.
                reply.readException();
                // A non-zero int from transaction 1 marks the service as supported; zero leads to
                // the error path below.
                if (reply.readInt() != 0) {
                    supported = true;
                }
            } finally {
                reply.recycle();
                data.recycle();
            }
            if (supported) {
                Parcel idData = Parcel.obtain();
                Parcel idReply = Parcel.obtain();
                try {
                    idData.writeInterfaceToken("com.bun.lib.MsaIdInterface");
                    msaIdProxy.remote.transact(3, idData, idReply, 0);
                    idReply.readException();
                    // The id string is read before finally recycles the parcels.
                    return idReply.readString();
                } finally {
                    idReply.recycle();
                    idData.recycle();
                }
            }
            ErrorThrower.throwRuntime("MsaIdInterface#isSupported return false");
            return null;
        } else {
            ErrorThrower.throwRuntime("MsaIdInterface is null");
            return null;
        }
    }
}
