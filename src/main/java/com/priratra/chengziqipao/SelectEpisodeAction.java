/*
 * Click action for choosing an episode of a book. When a callback is present, it is called with
 * the book, the episode list and position 0. Otherwise a SelectEpisodeBlock built from the
 * episodes, the book and block is launched in scope with an empty extra context and default start.
 */
package com.priratra.chengziqipao;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class SelectEpisodeAction implements Function0 {
    public final Function3 callback;
    public final BookSummary book;
    public final List episodes;
    public final CoroutineScope scope;
    public final Function4 block;

    public SelectEpisodeAction(Function3 callback, BookSummary novelInfo, List list, CoroutineScope coroutineScope, Function4 block) {
        this.callback = callback;
        this.book = novelInfo;
        this.episodes = list;
        this.scope = coroutineScope;
        this.block = block;
    }

    @Override
    public final Object invoke() {
        Function3 callback = this.callback;
        // callback may be null; block and scope are used only in that case.
        if (callback != null) {
            callback.invoke(this.book, this.episodes, 0);
        } else {
            SelectEpisodeBlock selectBlock = new SelectEpisodeBlock(this.episodes, this.book, this.block);
            // The launched job is not kept, so this action cannot cancel or await it.
            kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, selectBlock);
        }
        return kotlin.Unit.INSTANCE;
    }
}
