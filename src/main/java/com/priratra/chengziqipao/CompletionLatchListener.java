/*
 * Counts down a CountDownLatch when a MediaPlayer finishes playback, so a thread blocked in await
 * on that latch continues once playback completes.
 */
package com.priratra.chengziqipao;

import android.media.MediaPlayer;

import java.util.concurrent.CountDownLatch;

public final class CompletionLatchListener implements MediaPlayer.OnCompletionListener {
    public final CountDownLatch $completeLatch;

    public CompletionLatchListener(CountDownLatch countDownLatch) {
        this.$completeLatch = countDownLatch;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer it) {
        this.$completeLatch.countDown();
    }
}
