/*
 * Responds to a tap on a chapter in the side drawer. It closes the drawer on the end edge and
 * resets selectedIndexState to 0. It then moves the page reader, highlights the tapped row in the
 * list adapter, and pushes the chapter title into both the title state and the title TextView.
 * Each view held in state is optional, and any that is missing is skipped.
 */
package com.priratra.chengziqipao;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.compose.runtime.MutableState;
import androidx.drawerlayout.widget.DrawerLayout;

import app.reader.PageReaderView;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	public final DrawerLayout drawer;
	public final List items;
	public final MutableState selectedIndexState;
	public final MutableState pagerState;
	public final MutableState listAdapterState;
	public final MutableState titleState;
	public final MutableState titleViewState;

	public DrawerItemClickListener(DrawerLayout drawer, List items, MutableState selectedIndexState, MutableState pagerState, MutableState listAdapterState, MutableState titleState, MutableState titleViewState) {
		this.drawer = drawer;
		this.items = items;
		this.selectedIndexState = selectedIndexState;
		this.pagerState = pagerState;
		this.listAdapterState = listAdapterState;
		this.titleState = titleState;
		this.titleViewState = titleViewState;
	}

	@Override
	public final void onItemClick(AdapterView parent, View clickedView, int position, long id) {
		// 8388613 is Gravity.END, so the drawer on the end side is closed.
		drawer.closeDrawer(8388613);
		Integer integer = 0;
		selectedIndexState.setValue(integer);
		PageReaderView pager = (PageReaderView) pagerState.getValue();
		if (pager != null) {
			// The reader is moved to position + 1, so list position 0 maps to reader index 1.
			pager.moveTo(position + 1, 1);
		}
		TextItemAdapter adapter = (TextItemAdapter) listAdapterState.getValue();
		if (adapter != null) {
			adapter.selectedIndex = position;
			// notifyDataSetChanged makes the list redraw so the highlight moves to the new row.
			adapter.notifyDataSetChanged();
		}
		// A position outside the list gives an empty title instead of throwing.
		ChapterLink tabItem = (ChapterLink) CollectionsKt.getOrNull(this.items, position);
		String title;
		if (tabItem != null) {
			title = tabItem.title;
		} else {
			title = "";
		}
		titleState.setValue(title);
		TextView titleView = (TextView) titleViewState.getValue();
		if (titleView != null) {
			titleView.setText(title);
		}
	}
}
