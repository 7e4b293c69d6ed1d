/*
 * No-argument callback that passes a captured string to a one-argument callback and returns Unit.
 */
package com.priratra.chengziqipao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


public final class StringArgInvoker implements Function0 {
    /** Call-site selector; every kind passes the argument to the callback. */
    public final int kind;
    public final Function1 callback; public final String argument;


    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: callback.invoke(argument); return kotlin.Unit.INSTANCE;
            default: callback.invoke(argument); return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * The string comes before the callback here, the opposite of the field order.
     */
    public StringArgInvoker(int kind, String argument, Function1 callback) { this.kind = kind; this.callback = callback; this.argument = argument; }
}
