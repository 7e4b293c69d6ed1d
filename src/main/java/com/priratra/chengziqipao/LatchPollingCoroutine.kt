package com.priratra.chengziqipao

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive

/**
 * Waits for a chunk's player to complete or fail, checking every 100 ms that its playback session
 * is still the current one; completed is set when the latch was reached.
 */
class LatchPollingCoroutine(
    private val latch: CountDownLatch,
    private val sessionId: Long,
    private val completed: Ref.BooleanRef,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (!latch.await(100, TimeUnit.MILLISECONDS)) {
            scope.ensureActive()
            if (PlayerHolder.sessionId != sessionId) return
        }
        completed.element = true
    }
}
