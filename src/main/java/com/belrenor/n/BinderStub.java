/*
 * Declares an abstract Binder base that also implements RemoteService.
 */
package com.belrenor.n;

import android.os.Binder;

public abstract class BinderStub extends Binder implements RemoteService {
    public static final int TRANSACTION_FIRST = 0;
}
