package com.priratra.chengziqipao;

import android.media.MediaPlayer;

import java.util.concurrent.CountDownLatch;

/** A player error ends the wait for the chunk as its completion would; the error counts as handled. */
public final class ErrorLatchListener implements MediaPlayer.OnErrorListener {
    public final CountDownLatch $completeLatch;

    public ErrorLatchListener(CountDownLatch countDownLatch) {
        this.$completeLatch = countDownLatch;
    }

    @Override // android.media.MediaPlayer.OnErrorListener
    public final boolean onError(MediaPlayer mp, int what, int extra) {
        this.$completeLatch.countDown();
        return true;
    }
}
