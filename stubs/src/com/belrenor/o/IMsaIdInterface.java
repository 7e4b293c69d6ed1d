package com.belrenor.o;

import android.os.IInterface;

/**
 * Stand-in for com.belrenor.o.IMsaIdInterface: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public interface IMsaIdInterface extends IInterface {
}
