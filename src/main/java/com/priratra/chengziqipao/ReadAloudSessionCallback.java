/*
 * Routes media session transport commands to the PlayerHolder singleton, reading speed, length and
 * episode index from ReaderSettingsStore. Play, pause and stop pass straight through. Seek turns a
 * time into a text index, and skip moves the episode by one.
 */
package com.priratra.chengziqipao;

import android.support.v4.media.session.MediaSessionCompat;

import kotlin.ranges.RangesKt;

public final class ReadAloudSessionCallback extends MediaSessionCompat.Callback {
    @Override
    public final void onPlay() {
        PlayerHolder.INSTANCE.play();
    }

    @Override
    public final void onPause() {
        PlayerHolder.INSTANCE.pause();
    }

    @Override
    public final void onStop() {
        PlayerHolder.INSTANCE.stop(true);
    }

    @Override
    public final void onSeekTo(long j) {
        PlayerHolder playerHolder = PlayerHolder.INSTANCE;
        ReaderSettingsStore readerSettingsStore = ReaderSettingsStore.INSTANCE;
        // Example: seeking to 10000 ms at speed 1.0 gives 10 × 4.8 × 1.0 = 48. Speeds below 0.1
        // count as 0.1, and negative positions count as 0.
        float speed = ReaderSettingsStore.INSTANCE.getSettings().getSpeed();
        // Convert the position in milliseconds to a text index at the current speed
        int index = (int) ((j < 0L ? 0L : j) / 1000.0f * 4.8f * (speed < 0.1f ? 0.1f : speed));
        int max = ReaderSettingsStore.INSTANCE.getSettings().getDurationChars();
        // The index is clamped to the settings' duration in characters; a negative duration clamps
        // every seek to 0.
        playerHolder.seekTo(RangesKt.coerceIn(index, 0, max < 0 ? 0 : max));
    }

    @Override
    public final void onSkipToNext() {
        PlayerHolder playerHolder = PlayerHolder.INSTANCE;
        ReaderSettingsStore readerSettingsStore = ReaderSettingsStore.INSTANCE;
        // No upper bound is applied here; the next index goes to selectEpisode as is.
        playerHolder.selectEpisode(ReaderSettingsStore.INSTANCE.getSettings().getEpisodeIndex() + 1);
    }

    @Override
    public final void onSkipToPrevious() {
        PlayerHolder playerHolder = PlayerHolder.INSTANCE;
        ReaderSettingsStore readerSettingsStore = ReaderSettingsStore.INSTANCE;
        int previous = ReaderSettingsStore.INSTANCE.getSettings().getEpisodeIndex() - 1;
        // Previous stops at episode 0 instead of going negative.
        playerHolder.selectEpisode(previous < 0 ? 0 : previous);
    }
}
