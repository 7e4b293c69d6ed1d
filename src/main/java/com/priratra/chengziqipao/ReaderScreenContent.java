/*
 * Wraps a call to StatusText.showStatus as a Compose lambda taking (composer, changed). Ids 0 and
 * 1 and the default branch run the same code. Each passes the stored title, book id, chapters,
 * map, pages, four callbacks, two booleans and back callback unchanged, plus two flag words
 * refreshed by updateChangedFlags. The changed argument is only unboxed, and invoke returns Unit.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReaderScreenContent implements Function2 {
	/**
	 * id only chooses between switch branches with identical bodies, so every value produces the
	 * same showStatus call.
	 */
	public final int id;
	public final String title;
	public final long bookId;
	public final List chapters;
	public final Map extras;
	public final List pages;
	public final Function1 onPrev;
	public final Function1 onNext;
	public final Function2 onSelect;
	public final Function1 onSettings;
	public final boolean showBars;
	public final boolean loading;
	public final Function0 onBack;
	/**
	 * changedFlags has its low bit set before updateChangedFlags; changedFlags2 goes through
	 * updateChangedFlags without that bit.
	 */
	public final int changedFlags;
	public final int changedFlags2;

	public ReaderScreenContent(String title, long bookId, List chapters, Map extras, List pages, Function1 onPrev,
		Function1 onNext, Function2 onSelect, Function1 onSettings, boolean showBars, boolean loading,
		Function0 onBack, int changedFlags, int changedFlags2, int id) {
		this.id = id;
		this.title = title;
		this.bookId = bookId;
		this.chapters = chapters;
		this.extras = extras;
		this.pages = pages;
		this.onPrev = onPrev;
		this.onNext = onNext;
		this.onSelect = onSelect;
		this.onSettings = onSettings;
		this.showBars = showBars;
		this.loading = loading;
		this.onBack = onBack;
		this.changedFlags = changedFlags;
		this.changedFlags2 = changedFlags2;
	}

	@Override
	public final Object invoke(Object composer, Object changed) {
		switch (id) {
			case 0: {
				((Number) changed).intValue();
				// Unboxing changed just above throws before showStatus runs if the caller passes
				// null or a non-Number.
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
				StatusText.showStatus(title, bookId, this.chapters, this.extras, this.pages, this.onPrev, this.onNext,
					this.onSelect, this.onSettings, this.showBars, this.loading, this.onBack, (Composer) composer,
					updatedFlags, updatedFlags2);
				break;
			}
			case 1: {
				((Number) changed).intValue();
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
				StatusText.showStatus(title, bookId, this.chapters, this.extras, this.pages, this.onPrev, this.onNext,
					this.onSelect, this.onSettings, this.showBars, this.loading, this.onBack, (Composer) composer,
					updatedFlags, updatedFlags2);
				break;
			}
			default: {
				((Number) changed).intValue();
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
				int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags2);
				StatusText.showStatus(title, bookId, this.chapters, this.extras, this.pages, this.onPrev, this.onNext,
					this.onSelect, this.onSettings, this.showBars, this.loading, this.onBack, (Composer) composer,
					updatedFlags, updatedFlags2);
				break;
			}
		}
		return Unit.INSTANCE;
	}
}
