/*
 * A four-argument function that launches an OpenBookCoroutine in the captured scope. It passes
 * along the book, list, index and text it receives, together with the captured summary, player and
 * five MutableState holders that the coroutine may update. It returns Unit right after launching,
 * without waiting for the coroutine.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.jvm.functions.Function4;

public final class SummaryLoadLambda implements Function4 {

    public final kotlinx.coroutines.CoroutineScope scope;
    public final BookSummary summary;
    public final AppViewModel player;
    public final MutableState bookListState;
    public final MutableState favoriteState;
    public final MutableState progressState;
    public final MutableState speedState;
    public final MutableState titleState;

    public SummaryLoadLambda(kotlinx.coroutines.CoroutineScope scope, BookSummary summary, AppViewModel player, MutableState bookListState, MutableState favoriteState, MutableState progressState, MutableState speedState, MutableState titleState) {
        this.scope = scope;
        this.summary = summary;
        this.player = player;
        this.bookListState = bookListState;
        this.favoriteState = favoriteState;
        this.progressState = progressState;
        this.speedState = speedState;
        this.titleState = titleState;
    }

    @Override
    public final Object invoke(Object bookArg, Object listArg, Object indexArg, Object textArg) {
        BookSummary book = (BookSummary) bookArg;
        List list = (List) listArg;
        // Unboxing throws NullPointerException for a null index and ClassCastException for a
        // non-Integer index.
        int intValue = (Integer) indexArg;
        String str = (String) textArg;
        // These getClass calls throw NullPointerException for a null book, list or text before
        // anything is launched.
        book.getClass();
        list.getClass();
        str.getClass();

        OpenBookCoroutine coroutine = new OpenBookCoroutine(book, list, intValue, str, this.summary, this.player, this.bookListState, this.favoriteState, this.progressState, this.speedState, this.titleState);
        // With EmptyCoroutineContext the coroutine takes the scope's own context, and DEFAULT
        // schedules it at once.
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
        return kotlin.Unit.INSTANCE;
    }
}
