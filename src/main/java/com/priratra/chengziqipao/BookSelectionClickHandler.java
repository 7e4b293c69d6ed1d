/*
 * Handles a tap on a book card. While selection mode is on, the tap toggles the book's id in the
 * selected-id set; otherwise it forwards the captured book to onClick. The argument is only
 * null-checked; the captured book is what gets used.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;

import kotlin.jvm.functions.Function1;

public final class BookSelectionClickHandler implements Function1 {
	public final BookSummary book;
	public final Function1 onClick;
	public final MutableState selectionMode;
	public final MutableState selectedIds;

	public BookSelectionClickHandler(BookSummary book, Function1 onClick, MutableState selectionMode, MutableState selectedIds) {
		this.book = book;
		this.onClick = onClick;
		this.selectionMode = selectionMode;
		this.selectedIds = selectedIds;
	}

	@Override
	public final Object invoke(Object item) {
		((BookSummary) item).getClass();
		boolean booleanValue = (Boolean) selectionMode.getValue();
		BookSummary book = this.book;
		if (booleanValue) {
			MutableState selected = this.selectedIds;
			// Builds a new set instead of editing the old one, so state readers see a change. For
			// example, {3, 5} with id 5 becomes {3}, and {3} with id 5 becomes {3, 5}.
			selected.setValue(((Set) selected.getValue()).contains(Integer.valueOf(book.getId())) ? SetsKt.minus((Set) selected.getValue(), Integer.valueOf(book.getId())) : SetsKt.plus((Set) selected.getValue(), Integer.valueOf(book.getId())));
		} else {
			this.onClick.invoke(book);
		}
		return Unit.INSTANCE;
	}
}
