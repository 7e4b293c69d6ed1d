/*
 * Handles a tap on an episode in the side drawer: it closes the drawer, moves the reader to that
 * episode, marks the row selected in the list adapter and shows its title. The reader, adapter and
 * title view live in Compose state holders shared with the screen. Any of them may still be null,
 * and then that step is skipped.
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

public final class EpisodeDrawerItemClickListener implements AdapterView.OnItemClickListener {
    public final DrawerLayout drawer;
    public final List episodes;
    public final MutableState playerState;
    public final MutableState adapterState;
    public final MutableState titleState;
    public final MutableState titleView;

    public EpisodeDrawerItemClickListener(DrawerLayout drawerLayout, List list, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.drawer = drawerLayout;
        this.episodes = list;
        this.playerState = mutableState;
        this.adapterState = mutableState2;
        this.titleState = mutableState3;
        this.titleView = mutableState4;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.drawer.closeDrawer(8388613);
        PageReaderView readerController = (PageReaderView) this.playerState.getValue();
        if (readerController != null) {
            // The list position maps to reader index position + 1, so a tap on the first row opens
            // index 1.
            readerController.moveTo(i + 1, 1);
        }
        EpisodeListAdapter episodeListAdapter = (EpisodeListAdapter) this.adapterState.getValue();
        if (episodeListAdapter != null) {
            episodeListAdapter.selectedIndex = i;
            // The adapter is notified so the list redraws and the highlight moves to the tapped
            // row.
            episodeListAdapter.notifyDataSetChanged();
        }
        // getOrNull returns null when the position is past the list's end; a missing episode or a
        // null title gives an empty title instead of an exception.
        Episode episode = (Episode) CollectionsKt.getOrNull(this.episodes, i);
        String title = episode != null ? episode.getTitle() : null;
        if (title == null) {
            title = "";
        }
        // Both the Compose state and the plain TextView get the same title, which keeps them in
        // step.
        this.titleState.setValue(title);
        TextView textView = (TextView) this.titleView.getValue();
        if (textView != null) {
            textView.setText(title);
        }
    }
}
