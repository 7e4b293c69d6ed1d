/*
 * Compose lambda that reruns one of three shelf composables with the same arguments: id 0 calls
 * ShelfSection, id 1 calls ShelfHeader, and any other id calls ShelfEmpty. Each call gets the
 * stored items, action callback and BookstoreMetrics. It also gets flags with the low bit set and
 * passed through updateChangedFlags; changed is unboxed but its value is not used.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ReaderSectionContent implements Function2 {
	public final int id;
	public final List items;
	public final Function1 onAction;
	public final BookstoreMetrics options;
	public final int flags;

	/**
	 * id comes last and is not range-checked; every value other than 0 and 1 selects ShelfEmpty.
	 */
	public ReaderSectionContent(List items, Function1 onAction, BookstoreMetrics options, int flags, int id) {
		this.id = id;
		this.items = items;
		this.onAction = onAction;
		this.options = options;
		this.flags = flags;
	}

	@Override
	public final Object invoke(Object composer, Object changed) {
		switch (id) {
			case 0: {
				((Number) changed).intValue();
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
				ShelfScreen.ShelfSection(this.items, this.onAction, this.options, (Composer) composer, updatedFlags);
				break;
			}
			case 1: {
				((Number) changed).intValue();
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
				ShelfScreen.ShelfHeader(this.items, this.onAction, this.options, (Composer) composer, updatedFlags);
				break;
			}
			default: {
				((Number) changed).intValue();
				int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
				ShelfScreen.ShelfEmpty(this.items, this.onAction, this.options, (Composer) composer, updatedFlags);
				break;
			}
		}
		return Unit.INSTANCE;
	}
}
