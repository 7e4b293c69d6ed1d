/*
 * A no-argument callback with two modes. Mode 0 calls the Function1 stored in target with the
 * Episode stored in holder. Any other mode adds a book's id to, or removes it from, a set held in
 * a MutableState.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BookFavoriteHandler implements Function0 {
    public final int mode;
    public final Object target;
    public final Object holder;

    public BookFavoriteHandler(Object target, Object holder, int mode) {
        this.mode = mode;
        this.target = target;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                Function1 onEpisode = (Function1) this.target;
                // target and holder are plain Objects, so a wrong pairing of mode and arguments
                // fails here with ClassCastException.
                onEpisode.invoke((Episode) this.holder);
                return Unit.INSTANCE;
            default:
                // Toggles the book's id in the selected set.
                BookSummary book = (BookSummary) this.target;
                MutableState<Set<Integer>> holder2 = (MutableState) this.holder;
                MutableState<Set<Integer>> mutableState = holder2;
                // SetsKt.plus and minus build a new set, so setValue always gets a new object. For
                // example, {3, 5} with id 5 becomes {3}; with id 7 it becomes {3, 5, 7}.
                mutableState.setValue(holder2.getValue().contains(Integer.valueOf(book.getId())) ? SetsKt.minus(holder2.getValue(), Integer.valueOf(book.getId())) : SetsKt.plus(holder2.getValue(), Integer.valueOf(book.getId())));
                return Unit.INSTANCE;
        }
    }
}
