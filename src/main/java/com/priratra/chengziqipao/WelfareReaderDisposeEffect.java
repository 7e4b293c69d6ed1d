/*
 * Saves progress and a history entry when a reader's composition is disposed, then clears the
 * shared PageReaderView state. Chapters are identified by link rather than by a numeric id. For
 * the progress record, the book id string and the chapter URL are reduced to their hash codes,
 * while the history receives the full strings.
 */
package com.priratra.chengziqipao;


import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Result;

import app.reader.PageReaderView;

import kotlin.collections.CollectionsKt;

public final class WelfareReaderDisposeEffect implements DisposableEffectResult {
    public final List<ChapterLink> episodes;
    public final String bookId;
    public final String bookTitle;
    public final String author;
    public final String sourceUrl;
    public final MutableState<PageReaderView> controllerState;
    public final MutableState<Integer> scrollHintState;

    public WelfareReaderDisposeEffect(List<ChapterLink> list, DisposableEffectScope disposableEffectScope, String str, String str2, String str3, String str4, MutableState<PageReaderView> mutableState, MutableState<Integer> mutableState2) {
        this.episodes = list;
        this.bookId = str;
        this.bookTitle = str2;
        this.author = str3;
        this.sourceUrl = str4;
        this.controllerState = mutableState;
        this.scrollHintState = mutableState2;
    }

    @Override
    public final void dispose() {
        MutableState<PageReaderView> mutableState = this.controllerState;
        PageReaderView value = mutableState.getValue();
        if (value != null) {
            List<ChapterLink> list = this.episodes;
            if (!list.isEmpty()) {
                Object obj;
                try {
                    obj = value.getCurChapIndex();
                } catch (Throwable th) {
                    obj = new Result.Failure(th);
                }
                // The index is 1-based and falls back to 1 when reading it throws. For example,
                // index 2 looks up episodes[1], and an index outside the list leaves chapterLink
                // null.
                int intValue = ((Number) (obj instanceof Result.Failure ? 1 : obj)).intValue();
                ChapterLink chapterLink = (ChapterLink) CollectionsKt.getOrNull(list, intValue - 1);
                Object obj2;
                try {
                    obj2 = value.getChapterTitle(intValue);
                } catch (Throwable th) {
                    obj2 = new Result.Failure(th);
                }
                String url = (String) (obj2 instanceof Result.Failure ? "第" + intValue + "章" : obj2);
                if (url == null) {
                    url = "第" + intValue + "章";
                }
                // String.hashCode turns the id into the int that the progress record takes, and
                // different ids can share a hash.
                int bookIdHash = this.bookId.hashCode();
                Integer chapterHash = chapterLink != null ? Integer.valueOf(chapterLink.url.hashCode()) : null;
                // The scroll hint fills the fourth field of the progress record, while the fifth
                // stays 0.
                int scrollHint = this.scrollHintState.getValue().intValue();
                long currentTimeMillis = System.currentTimeMillis();
                PlaybackProgressStore.INSTANCE.saveProgress(new ReaderProgressState(bookIdHash, chapterHash, url, scrollHint, 0, currentTimeMillis));
                // The state is read again here instead of reusing scrollHint. The history also
                // receives the chapter title (or its fallback label) and the chapter URL, which is
                // null when no link matched.
                AppState.INSTANCE.recordBookHistory(this.bookId, this.bookTitle, this.author, this.scrollHintState.getValue().intValue(), this.sourceUrl, url, chapterLink != null ? chapterLink.url : null);
            }
        }
        // Cleared whether or not anything was saved.
        mutableState.setValue(null);
    }
}
