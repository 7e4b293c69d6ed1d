/*
 * Player control callback built over a ListenPlaybackSnapshot. Kind 0 selects the previous episode
 * and kind 2 the next one; kind 1 and every other kind toggle between play and pause. The target
 * index is computed from the snapshot's episode index and list, then handed to PlayerHolder.
 */
package com.priratra.chengziqipao;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class PlaybackControlAction implements Function0 {
    public final int kind;
    public final ListenPlaybackSnapshot controller;

    public PlaybackControlAction(ListenPlaybackSnapshot playerState, int i) {
        this.kind = i;
        this.controller = playerState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        ListenPlaybackSnapshot playerState = this.controller;
        switch (i) {
            case 0:
                // Clamped at 0, so pressing previous on the first episode selects episode 0 again.
                int max = Math.max(0, playerState.getEpisodeIndex() - 1);
                PlayerHolder.INSTANCE.selectEpisode(max);
                return unit;
            case 1:
                if (playerState.getPlaying()) {
                    PlayerHolder.INSTANCE.pause();
                    return unit;
                }
                PlayerHolder.INSTANCE.play();
                return unit;
            case 2:
                // Clamped to the last index: with five episodes at index 4, min(4, 5) selects 4
                // again. With an empty list, getLastIndex returns -1, so -1 is passed to
                // selectEpisode.
                int min = Math.min(CollectionsKt.getLastIndex(playerState.getEpisodes()), playerState.getEpisodeIndex() + 1);
                PlayerHolder.INSTANCE.selectEpisode(min);
                return unit;
            default:
                // The decision uses the snapshot's playing flag, so the toggle acts on the state
                // held in the snapshot.
                if (playerState.getPlaying()) {
                    PlayerHolder.INSTANCE.pause();
                    return unit;
                }
                PlayerHolder.INSTANCE.play();
                return unit;
        }
    }
}
