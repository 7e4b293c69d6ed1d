/*
 * Saves reading progress when a reader's composition is disposed, then clears the shared
 * PageReaderView state. Progress is written only when a view is present and the episode list is
 * not empty. The record pairs the current chapter's episode id with a chapter title and the
 * current time.
 */
package com.priratra.chengziqipao;


import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Result;

import app.reader.PageReaderView;

import kotlin.collections.CollectionsKt;

public final class ReaderScreenDisposeEffect implements DisposableEffectResult {
    public final List<Episode> episodes;
    public final int bookId;
    public final MutableState<PageReaderView> controllerState;

    public ReaderScreenDisposeEffect(List<Episode> list, DisposableEffectScope disposableEffectScope, int i, MutableState<PageReaderView> mutableState) {
        this.episodes = list;
        this.bookId = i;
        this.controllerState = mutableState;
    }

    @Override
    public final void dispose() {
        MutableState<PageReaderView> mutableState = this.controllerState;
        PageReaderView value = mutableState.getValue();
        if (value != null) {
            List<Episode> list = this.episodes;
            if (!list.isEmpty()) {
                Object obj;
                try {
                    obj = value.getCurChapIndex();
                } catch (Throwable th) {
                    obj = new Result.Failure(th);
                }
                // The chapter index is treated as 1-based and falls back to 1 when reading it
                // throws. For example, index 3 maps to episodes[2], and an index outside the list
                // gives a null episode and therefore a null id.
                int intValue = ((Number) (obj instanceof Result.Failure ? 1 : obj)).intValue();
                Episode episode = (Episode) CollectionsKt.getOrNull(list, intValue - 1);
                Object obj2;
                try {
                    obj2 = value.getChapterTitle(intValue);
                } catch (Throwable th) {
                    obj2 = new Result.Failure(th);
                }
                // When the title lookup throws or returns null, a label built from the index is
                // used instead, such as 第3章 for index 3.
                String url = (String) (obj2 instanceof Result.Failure ? "第" + intValue + "章" : obj2);
                if (url == null) {
                    url = "第" + intValue + "章";
                }
                Integer valueOf = episode != null ? Integer.valueOf(episode.getId()) : null;
                long currentTimeMillis = System.currentTimeMillis();
                PlaybackProgressStore.INSTANCE.saveProgress(new ReaderProgressState(this.bookId, valueOf, url, 0, 0, currentTimeMillis));
            }
        }
        // Runs even when nothing was saved, so the reader view is always released.
        mutableState.setValue(null);
    }
}
