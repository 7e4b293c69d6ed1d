/*
 * Turns a tap position, given as an integer percentage in the first argument, into reader actions.
 * The middle band toggles the toolbar. The outer bands first hide a visible toolbar, then call
 * canGoPrev or canGoNext on the page effect if a page exists on that side. Both switch branches
 * run the same code, so id does not change behaviour, and every call returns true.
 */
package com.priratra.chengziqipao;

import android.widget.LinearLayout;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function2;
import app.pager.PageContainer;
import app.reader.PageReaderView;

public final class ScrollProgressHandler implements Function2 {
	public final int id;
	public final PageReaderView reader;
	public final MutableState viewState;
	public final MutableState visibleState;

	public ScrollProgressHandler(PageReaderView reader, MutableState viewState, MutableState visibleState, int id) {
		this.id = id;
		this.reader = reader;
		this.viewState = viewState;
		this.visibleState = visibleState;
	}

	@Override
	public final Object invoke(Object percent, Object extra) {
		switch (id) {
			case 0: {
				// getClass only rejects a null second argument; its value is not used.
				extra.getClass();
				int progress = ((Number) percent).intValue();
				MutableState view = this.viewState;
				LinearLayout layout = (LinearLayout) view.getValue();
				// Visibility 0 is View.VISIBLE. A null layout counts as hidden, so edge taps then
				// skip the toggle.
				boolean barsVisible = layout != null && layout.getVisibility() == 0;
				PageContainer pages = this.reader;
				MutableState visible = this.visibleState;
				// taps in the left 30% go back, in the right 30% go forward, the middle toggles the bars
				if (progress >= 30) {
					// Both 30 and 70 fall in the middle band; 29 goes back and 71 goes forward.
					if (progress <= 70) {
						AppState.INSTANCE.toggleToolbar(view, visible);
					} else {
						// At the edges the toggle runs only when the bars are visible, so an edge
						// tap can hide the bars but never shows them.
						if (barsVisible) {
							AppState.INSTANCE.toggleToolbar(view, visible);
						}
						if (pages.hasNext()) {
							pages.getPageEffect().canGoNext();
						}
					}
				} else {
					if (barsVisible) {
						AppState.INSTANCE.toggleToolbar(view, visible);
					}
					if (pages.hasPrevious()) {
						pages.getPageEffect().canGoPrev();
					}
				}
				return Boolean.TRUE;
			}
			default: {
				extra.getClass();
				int progress = ((Number) percent).intValue();
				MutableState view = this.viewState;
				LinearLayout layout = (LinearLayout) view.getValue();
				boolean barsVisible = layout != null && layout.getVisibility() == 0;
				PageContainer pages = this.reader;
				MutableState visible = this.visibleState;
				if (progress >= 30) {
					if (progress <= 70) {
						AppState.INSTANCE.toggleToolbar(view, visible);
					} else {
						if (barsVisible) {
							AppState.INSTANCE.toggleToolbar(view, visible);
						}
						if (pages.hasNext()) {
							pages.getPageEffect().canGoNext();
						}
					}
				} else {
					if (barsVisible) {
						AppState.INSTANCE.toggleToolbar(view, visible);
					}
					if (pages.hasPrevious()) {
						pages.getPageEffect().canGoPrev();
					}
				}
				return Boolean.TRUE;
			}
		}
	}
}
