/*
 * Holds a pblv configuration, the application context derived from the given context, and a long
 * value. A null context is rejected through ErrorThrower.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

import errors.ErrorThrower;

public final class p0 implements q0.pgla {

    public final pblv c;
    public final Context b;
    public final long a;

    public p0(pblv config, Context context, long value) {
        if (context == null) {
            ErrorThrower.throwNullPointer("context could not be null");
            // Reached only if the ErrorThrower call returns, and it still ends construction.
            throw null;
        }
        this.c = config;
        this.b = context.getApplicationContext();
        this.a = value;
    }
}
