/*
 * Signals the InitLatch registered in EpisodeService.latches under the utterance id. onDone marks
 * the entry ready before counting down, while both error callbacks count down without setting
 * ready. A waiting thread can therefore tell success from error. Null or unregistered ids are
 * ignored, and onStart does nothing.
 */
package com.priratra.chengziqipao;

import android.speech.tts.UtteranceProgressListener;

import java.util.concurrent.CountDownLatch;

public final class TtsProgressListener extends UtteranceProgressListener {

    @Override
    public final void onDone(String str) {
        if (str != null) {
            InitLatch initLatch = (InitLatch) EpisodeService.latches.get(str);
            if (initLatch != null) {
                // ready is written before countDown, so a thread returning from await on this
                // latch is guaranteed to see it.
                initLatch.ready = true;
                initLatch.latch.countDown();
            }
        }
    }

    @Override
    public final void onError(String str) {
        if (str != null) {
            InitLatch initLatch = (InitLatch) EpisodeService.latches.get(str);
            if (initLatch != null) {
                CountDownLatch countDownLatch = initLatch.latch;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        }
    }

    @Override
    public final void onError(String str, int i) {
        if (str != null) {
            InitLatch initLatch = (InitLatch) EpisodeService.latches.get(str);
            if (initLatch != null) {
                CountDownLatch countDownLatch = initLatch.latch;
                if (countDownLatch != null) {
                    countDownLatch.countDown();
                }
            }
        }
    }

    @Override
    public final void onStart(String str) {
    }
}
