/*
 * Keeps the locals of BookRepository.runStartupWarmup alive between suspensions. The mutex,
 * iterator, config and two ints are held in fields, result holds the value resumed with, and
 * invokeSuspend re-enters runStartupWarmup with this object.
 */
package com.priratra.chengziqipao;

import java.util.Iterator;

// BookRepository.runStartupWarmup 的挂起续体
    public final class StartupWarmupContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
        public kotlinx.coroutines.sync.Mutex mutex;
        public Iterator iterator;
        public HomeConfig homeConfig;
        public int intSpill0;
        public int intSpill1;
        public Object result;
        public int label;
        public final BookRepository repository;

        public StartupWarmupContinuation(BookRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
            super(continuation);
            this.repository = repository;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            this.result = result;
            // The sign bit set on label is the marker Kotlin suspend functions check to recognise
            // their own continuation coming back.
            this.label |= Integer.MIN_VALUE;
            return this.repository.runStartupWarmup(this);
        }
    }
