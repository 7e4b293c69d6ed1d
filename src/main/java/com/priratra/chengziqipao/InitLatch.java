/*
 * Pairs a one-shot latch, released by a single countDown, with a volatile ready flag that other
 * threads can read.
 */
package com.priratra.chengziqipao;

import java.util.concurrent.CountDownLatch;

public final class InitLatch {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile boolean ready;
}
