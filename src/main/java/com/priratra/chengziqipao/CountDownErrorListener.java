/*
 * MediaPlayer error listener that releases one count of a CountDownLatch, so a thread blocked in
 * await() wakes when playback fails.
 */
package com.priratra.chengziqipao;

import android.media.MediaPlayer;

import java.util.concurrent.CountDownLatch;

public final class CountDownErrorListener implements MediaPlayer.OnErrorListener {
    public final CountDownLatch latch;

    public CountDownErrorListener(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int i1, int i2) {
        this.latch.countDown();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call its
        // OnCompletionListener.
        return true;
    }
}
