package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

/**
 * Clears the book on the shared PlaybackProgressStore (its reading progress), then sets pendingState to null. If clearBook
 * throws, the pending state is left as it was.
 */
public final class ClearBookStateAction implements Function0 {
    public final int bookId;
    public final MutableState pendingState;

    public ClearBookStateAction(int bookId, MutableState pendingState) {
        this.bookId = bookId;
        this.pendingState = pendingState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        OkHttpClient httpClient = PlaybackProgressStore.INSTANCE.getHttpClient();
        int i = this.bookId;
        PlaybackProgressStore.INSTANCE.clearBook(i);
        this.pendingState.setValue(null);
        return Unit.INSTANCE;
    }
}
