/*
 * Wraps a one-argument callback and a book summary as a no-argument function. A click handler can
 * then fire the callback with that summary, and invoke returns Unit.
 */
package com.priratra.chengziqipao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BookClickAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final BookSummary summary;

    public BookClickAction(Function1 callback, BookSummary summary, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.summary = summary;
    }

    @Override
    public final Object invoke() {
        // Every branch, default included, makes the same call, so any kind value, negative ones
        // too, ends in callback.invoke(summary).
        switch (kind) {
            case 0: callback.invoke(summary); break;
            case 1: callback.invoke(summary); break;
            case 2: callback.invoke(summary); break;
            case 3: callback.invoke(summary); break;
            case 4: callback.invoke(summary); break;
            case 5: callback.invoke(summary); break;
            case 6: callback.invoke(summary); break;
            case 7: callback.invoke(summary); break;
            default: callback.invoke(summary); break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
