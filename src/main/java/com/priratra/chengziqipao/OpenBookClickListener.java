/*
 * Starts listening to a book from the reader when clicked. It copies the chapter list, picks the
 * chapter the reader is on, builds one Episode per chapter plus a BookSummary, and works out a
 * start offset in that chapter's saved text. The result goes straight to PlayerHolder.start, or to
 * AppState.listenResultHandler as a ReaderListenRequest when a handler is set. An empty chapter
 * list stops with a toast before any of this.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import app.reader.PageReaderView;

public final class OpenBookClickListener implements View.OnClickListener {
	public final List chapters;
	public final Context context;
	public final String bookUrl;
	public final String bookTitle;
	public final String bookKey;
	public final String bookAuthor;
	public final Map progressMap;
	public final MutableState chapterIndexState;
	public final MutableState progressState;

	public OpenBookClickListener(List chapters, Context context, String bookUrl, String bookTitle, String bookKey,
		String bookAuthor, Map progressMap, MutableState chapterIndexState, MutableState progressState) {
		this.chapters = chapters;
		this.context = context;
		this.bookUrl = bookUrl;
		this.bookTitle = bookTitle;
		this.bookKey = bookKey;
		this.bookAuthor = bookAuthor;
		this.progressMap = progressMap;
		this.chapterIndexState = chapterIndexState;
		this.progressState = progressState;
	}

	@Override
	public final void onClick(View v) {
		State chapterIndex = (State) chapterIndexState;

		// Copying gives the size check, the index lookup and the episode loop one list to work on.
		List chapterList = CollectionsKt.toList((Iterable) chapters);

		if (chapterList.isEmpty()) {
			Toast.makeText(context, "目录还在加载，请稍后再试", Toast.LENGTH_SHORT).show();
			return;
		}
		Object selectedIndex;
		try {
			// chapterIndexState holds the reader view, not a number. Its chapter index is treated
			// as 1-based, since 1 is subtracted below. A null reader, or any throwable while
			// reading it, falls back to 1, which is the first chapter.
			PageReaderView reader = (PageReaderView) chapterIndex.getValue();
			selectedIndex = reader != null ? reader.getCurChapIndex() : 1;
		} catch (Throwable error) {
			selectedIndex = new Result.Failure(error);
		}
		if (selectedIndex instanceof Result.Failure) {
			selectedIndex = 1;
		}
		int index = ((Number) selectedIndex).intValue();
		int selectedChapterIndex = index - 1;
		// Example: with 5 chapters, a reader index of 9 gives 8, which is clamped to 4, the last
		// chapter. A reader index of 0 gives -1, which is clamped to 0.
		int clampedIndex = RangesKt.coerceIn(selectedChapterIndex, 0, chapterList.size() - 1);
		ChapterLink selectedChapter = (ChapterLink) chapterList.get(clampedIndex);

		Iterable chapterIterable = (Iterable) chapterList;
		ArrayList episodes = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(chapterIterable, 10));
		int position = 0;

		for (Object item : chapterIterable) {
			int nextPosition = position + 1;
			ChapterLink chapter = (ChapterLink) item;
			if (position < 0) {
				CollectionsKt.throwIndexOverflow();
				throw null;
			}
			// Each Episode id is the chapter url's hashCode, so chapters with the same url share
			// an id. The position in the list is passed as the last argument.
			Episode episode = new Episode(chapter.url.hashCode(), chapter.title, null, null, null, null, chapter.url,
				null, position);
			episodes.add(episode);
			position = nextPosition;
		}

		// Each value falls back to the AppState cache for bookKey when the cleaned text is blank.
		// If it is still blank, it goes into the BookSummary as null.
		String url = AppState.INSTANCE.cleanText(bookUrl);
		if (StringsKt.isBlank(url)) {
			url = AppState.INSTANCE.getCachedCover(bookKey);
		}
		String title = AppState.INSTANCE.cleanDescription(bookTitle);
		if (StringsKt.isBlank(title)) {
			title = AppState.INSTANCE.getCachedDescription(bookKey);
		}

		BookSummary book = new BookSummary(bookKey.hashCode(), bookAuthor, null, null,
			!StringsKt.isBlank(title) ? title : null, null, null, !StringsKt.isBlank(url) ? url : null, bookKey, null,
			0, null, 0, null, null, null, null, null, null, null, "reading", "welfare", 0, 0, 0L, false, 0, null);

		String chapterKey = selectedChapter.url;
		String savedContent = (String) progressMap.get(chapterKey);
		// A missing or blank saved entry for the chapter url becomes the empty string, which makes
		// startIndex 0.
		String safeContent = (savedContent == null || StringsKt.isBlank(savedContent)) ? null : savedContent;
		if (safeContent == null) {
			safeContent = "";
		}
		int savedPage = ((Number) progressState.getValue()).intValue();
		// Each saved page counts as 650 characters. Page 3 gives 1950, which is clamped to the
		// content length, so 1200 characters of saved text start listening at 1200. A negative
		// page counts as 0.
		int offset = (savedPage < 0 ? 0 : savedPage) * 650;
		int safeLastIndex = safeContent.length();
		if (safeLastIndex < 0) {
			safeLastIndex = 0;
		}
		int startIndex = RangesKt.coerceIn(offset, 0, safeLastIndex);
		ReaderListenRequest listenRequest = new ReaderListenRequest(book,
			episodes, clampedIndex, safeContent, startIndex);
		Function1 logger = AppState.listenResultHandler;
		// With no handler the episodes are read aloud directly; otherwise the request is handed to
		// the handler in a coroutine on AppState.ioScope.
		if (logger == null) {
			PlayerHolder.INSTANCE.start(book, episodes, clampedIndex, safeContent, startIndex);
			return;
		}
		BuildersKt.launch(AppState.INSTANCE.getIoScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
			(scope, continuation) -> {
				logger.invoke(listenRequest);
				return Unit.INSTANCE;
			});
	}
}
