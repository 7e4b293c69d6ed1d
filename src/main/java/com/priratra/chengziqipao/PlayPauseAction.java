/*
 * Drives the play/pause control of a book's listening screen. When showingEpisodeList is false, it
 * finds the selected episode in the list held by episodeListState. It then either starts playback
 * at that index through BookCoverKt.playEpisodeAt or opens the episode through
 * BookCoverKt.openEpisode, as isPageSourcedEpisode decides. When showingEpisodeList is true, it
 * pauses or resumes the media3 player and then flips playingState.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.media3.common.Player;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds the Compose states and helpers that the BookCoverKt calls need, mostly forwarded
 * unchanged. pageState, pageState4, pageState5 and pageState7 are read only on the openEpisode
 * path.
 */
public final class PlayPauseAction implements Function0 {
	public final AppViewModel playerHolder;
	public final BookSummary book;
	public final MutableState showingEpisodeList;
	public final MutableState playingState;
	public final SnapshotStateList episodeList;
	public final BookListStore readerState;
	public final SnapshotStateList episodes;
	public final MutableState currentEpisode;
	public final MutableState selectedEpisode;
	public final MutableState positionState;
	public final MutableState episodeListState;
	public final MutableState pageState;
	public final MutableState pageState2;
	public final MutableState pageState3;
	public final MutableState pageState4;
	public final MutableState pageState5;
	public final MutableState pageState6;
	public final MutableState pageState7;
	public final CoroutineScope scope;
	public final MutableState loadState;
	public final MutableState errorState;
	public final MutableState dialogState;
	public final MutableState chapterState;
	public final MutableState summaryState;
	public final AdManager adManager;
	public final BookRepository loader;

	public PlayPauseAction(AppViewModel playerHolder, BookSummary book, MutableState showingEpisodeList,
		MutableState playingState, SnapshotStateList episodeList, BookListStore readerState,
		SnapshotStateList episodes, MutableState currentEpisode, MutableState selectedEpisode,
		MutableState positionState, MutableState episodeListState, MutableState pageState, MutableState pageState2,
		MutableState pageState3, MutableState pageState4, MutableState pageState5, MutableState pageState6,
		MutableState pageState7, CoroutineScope scope, MutableState loadState, MutableState errorState,
		MutableState dialogState, MutableState chapterState, MutableState summaryState, AdManager adManager,
		BookRepository loader) {
		this.playerHolder = playerHolder;
		this.book = book;
		this.showingEpisodeList = showingEpisodeList;
		this.playingState = playingState;
		this.episodeList = episodeList;
		this.readerState = readerState;
		this.episodes = episodes;
		this.currentEpisode = currentEpisode;
		this.selectedEpisode = selectedEpisode;
		this.positionState = positionState;
		this.episodeListState = episodeListState;
		this.pageState = pageState;
		this.pageState2 = pageState2;
		this.pageState3 = pageState3;
		this.pageState4 = pageState4;
		this.pageState5 = pageState5;
		this.pageState6 = pageState6;
		this.pageState7 = pageState7;
		this.scope = scope;
		this.loadState = loadState;
		this.errorState = errorState;
		this.dialogState = dialogState;
		this.chapterState = chapterState;
		this.summaryState = summaryState;
		this.adManager = adManager;
		this.loader = loader;
	}

	@Override
	public final Object invoke() {
		MutableState showing = this.showingEpisodeList;
		// The cast unboxes directly, so showingEpisodeList must hold a non-null Boolean.
		boolean booleanValue = (Boolean) showing.getValue();
		AppViewModel holder = this.playerHolder;
		MutableState playing = this.playingState;
		SnapshotStateList list = this.episodeList;
		BookListStore store = this.readerState;
		SnapshotStateList episodeItems = this.episodes;
		MutableState current = this.currentEpisode;
		MutableState selected = this.selectedEpisode;
		if (!booleanValue) {
			MutableState listState = this.episodeListState;
			Iterator iterator = ((List) listState.getValue()).iterator();
			int fallbackIndex = 0;
			int foundIndex = 0;
			// Searches by isSameEpisode rather than equals. foundIndex ends at the first match or
			// at -1; for example, a match on the third item gives 2.
			while (true) {
				if (!iterator.hasNext()) {
					foundIndex = -1;
					break;
				}
				if (BookCoverKt.isSameEpisode((Episode) iterator.next(), (Episode) selected.getValue())) {
					break;
				}
				foundIndex++;
			}
			// With no match, playback starts from index 0.
			int startIndex = foundIndex >= 0 ? foundIndex : fallbackIndex;
			Episode value = (Episode) selected.getValue();
			BookSummary summary = this.book;
			boolean matches = BookCoverKt.isPageSourcedEpisode(summary, value);
			CoroutineScope coroutineScope = this.scope;
			MutableState load = this.loadState;
			MutableState error = this.errorState;
			MutableState dialog = this.dialogState;
			MutableState chapter = this.chapterState;
			if (matches) {
				BookCoverKt.playEpisodeAt(holder, coroutineScope, load, error, current, selected, listState, playing,
					showing, dialog, list, store, episodeItems, chapter, summary, (List) listState.getValue(),
					startIndex, false);
			} else {
				Episode episode = (Episode) selected.getValue();
				BookCoverKt.openEpisode(pageState, summaryState, pageState4, pageState5, pageState7, adManager, load,
					holder, coroutineScope, error, current, selected, listState, playing, showing, dialog, list, store,
					episodeItems, loader, chapter, summary, episode, true);
			}
		} else {
			if ((Boolean) playing.getValue()) {
				Player player = holder.player;
				// With no player the position counts as 0, while the duration still comes from
				// holder.durationMs.
				long currentPosition = player != null ? player.getCurrentPosition() : 0L;
				long duration = holder.durationMs();
				// Progress is recorded before pause is called, so the stored position is where
				// playback stopped.
				BookCoverKt.updateProgress(list, store, episodeItems, current, selected, positionState,
					currentPosition, duration, true);
				Player activePlayer = holder.player;
				if (activePlayer != null) {
					activePlayer.pause();
				}
			} else {
				Player player = holder.player;
				if (player != null) {
					player.play();
				}
			}
			// The flag flips even when player is null, so the UI state can change without any
			// player reacting.
			playing.setValue(!(Boolean) playing.getValue());
		}
		return Unit.INSTANCE;
	}
}
