/*
 * Removes entries from an observable shelf list and saves what remains. Which entries go is
 * decided by a ShelfUpdater predicate built from the book passed in. Mode 0 saves the result as
 * favorites, and any other mode saves it as history.
 */
package com.priratra.chengziqipao;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.jvm.functions.Function1;

public final class BookListUpdater implements Function1 {
	/**
	 * 0 selects the favorites path (predicate variant 6); every other value selects the history
	 * path (predicate variant 2).
	 */
	public final int mode;
	public final SnapshotStateList list;
	public final BookListStore listener;

	public BookListUpdater(SnapshotStateList list, BookListStore listener, int mode) {
		this.mode = mode;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public final Object invoke(Object item) {
		int mode = this.mode;
		BookSummary summary = (BookSummary) item;
		switch (mode) {
		case 0: {
				summary.getClass();
				ShelfUpdater updater = new ShelfUpdater(summary, 6);
				SnapshotStateList snapshot = this.list;
				// The list is edited in place, so Compose readers of the snapshot list see the
				// removal before it is saved.
				CollectionsKt.removeAll((java.util.List) snapshot, updater);
				listener.saveFavorites(snapshot);
				break;
			}
		default: {
				summary.getClass();
				ShelfUpdater updater = new ShelfUpdater(summary, 2);
				SnapshotStateList snapshot = this.list;
				CollectionsKt.removeAll((java.util.List) snapshot, updater);
				listener.saveHistory(snapshot);
				break;
			}
		}
		return Unit.INSTANCE;
	}
}
