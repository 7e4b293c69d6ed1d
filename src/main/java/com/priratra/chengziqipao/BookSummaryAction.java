/*
 * Wraps a one-argument callback and a book into a no-argument action, so code that holds only a
 * Function0 can later hand that book to the callback.
 */
package com.priratra.chengziqipao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BookSummaryAction implements Function0 {
    public final Function1 callback;
    public final BookSummary book;
    public final int kind;

    public BookSummaryAction(Function1 function1, BookSummary bookSummary, int i) {
        this.kind = i;
        this.callback = function1;
        this.book = bookSummary;
    }

    @Override
    public final Object invoke() {
        // Every kind, including 0, calls the callback once with the stored book and returns Unit.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.book);
                return kotlin.Unit.INSTANCE;
            default:
                this.callback.invoke(this.book);
                return kotlin.Unit.INSTANCE;
        }
    }
}
