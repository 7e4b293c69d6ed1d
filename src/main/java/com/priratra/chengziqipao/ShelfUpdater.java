/*
 * A one-argument predicate that tells whether a given BookSummary is the same book as the one
 * captured at construction, returning a Boolean. Kinds 0 through 6 compare getId() values with ==,
 * and any other kind defers to BookDetailMapper.isSameBook.
 */
package com.priratra.chengziqipao;

import kotlin.jvm.functions.Function1;

public final class ShelfUpdater implements Function1 {
    public final int kind;
    public final BookSummary summary;

    public ShelfUpdater(BookSummary summary, int kind) {
        this.kind = kind;
        this.summary = summary;
    }

    @Override
    public final Object invoke(Object o) {
        int kind = this.kind;
        BookSummary book = this.summary;
        BookSummary bookSummary = (BookSummary) o;
        switch (kind) {
            case 0: {
                // getClass throws NullPointerException for a null argument, so a null entry fails
                // here instead of counting as no match.
                bookSummary.getClass();
                return bookSummary.getId() == book.getId();
            }
            case 1: {
                bookSummary.getClass();
                return bookSummary.getId() == book.getId();
            }
            case 2: {
                bookSummary.getClass();
                return bookSummary.getId() == book.getId();
            }
            case 3: {
                bookSummary.getClass();
                return bookSummary.getId() == book.getId();
            }
            case 4: {
                bookSummary.getClass();
                return bookSummary.getId() == book.getId();
            }
            case 5: {
                bookSummary.getClass();
                return bookSummary.getId() == book.getId();
            }
            case 6: {
                bookSummary.getClass();
                return bookSummary.getId() == book.getId();
            }
            // Kinds 7 and above, and any negative kind, land here. Every kind from 0 to 6 gives
            // the same id comparison.
            default: {
                bookSummary.getClass();
                return BookDetailMapper.isSameBook(bookSummary, book);
            }
        }
    }
}
