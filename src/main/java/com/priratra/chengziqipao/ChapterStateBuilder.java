/*
 * Builds a fresh ListenPlaybackSnapshot from the captured text, episode list and position, and
 * ignores the snapshot passed in. The episode index is clamped into the list's range, a negative
 * offset becomes 0, and the text length and blankness are derived from the text.
 */
package com.priratra.chengziqipao;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class ChapterStateBuilder implements Function1 {
	public final String text;
	public final BookSummary book;
	public final List episodes;
	public final int index;
	public final int offset;
	public final String label;
	public final String subtitle;
	public final float scrollFraction;

	public ChapterStateBuilder(String text, BookSummary book, List episodes, int index, int offset, String label, String subtitle, float scrollFraction) {
		this.text = text;
		this.book = book;
		this.episodes = episodes;
		this.index = index;
		this.offset = offset;
		this.label = label;
		this.subtitle = subtitle;
		this.scrollFraction = scrollFraction;
	}

	@Override
	public final Object invoke(Object item) {
		((ListenPlaybackSnapshot) item).getClass();
		String text = this.text;
		boolean blank = StringsKt.isBlank(text);
		List episodes = this.episodes;
		// With 3 episodes the last index is 2, so an index of 5 is clamped to 2. An empty list
		// gives -1, which becomes 0, so the index becomes 0.
		int count = CollectionsKt.getLastIndex(episodes);
		int size = count < 0 ? 0 : count;
		int index = this.index;
		int clampedIndex = RangesKt.coerceIn(index, 0, size);
		// The title lookup uses the unclamped index, so an out-of-range index gives an empty title
		// even though the stored index is clamped.
		Episode episode = (Episode) CollectionsKt.getOrNull(episodes, index);
		String title;
		if (episode != null) {
			title = episode.getTitle();
		} else {
			title = null;
		}
		String safeTitle = title == null ? "" : title;
		int offset = this.offset;
		// A negative offset such as -4 is stored as 0.
		int safeOffset = offset < 0 ? 0 : offset;
		int length = text.length();
		return new ListenPlaybackSnapshot(true, blank, false, this.book, episodes, clampedIndex, safeTitle, text, safeOffset, length, label, subtitle, this.scrollFraction, null);
	}
}
