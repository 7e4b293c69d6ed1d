/*
 * Runs one of five suspend bodies, chosen by an integer kind, and casts three untyped constructor
 * slots to the arguments that body needs, so the slots must match the kind. Kind 0 waits, then may
 * move the home screen to the welfare tab based on stored preferences. Kind 1 runs two warmup jobs
 * in the caller's scope and refreshes a startup snapshot. Kind 2 hands off to a bridge callback,
 * kind 3 sends a socket frame, and any other kind streams a channel flow into a collector.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import io.ktor.websocket.Frame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.internal.ChannelFlow

/** Suspend blocks selected by [kind], run with the caller's coroutine scope. */
@OptIn(InternalCoroutinesApi::class)
class HomeCoroutineLambda(
    private val kind: Int,
    private val primary: Any?,
    private val secondary: Any?,
    private val tertiary: Any?,
) {

    /**
     * Only kind 1 and the default branch use the scope passed in.
     */
    suspend operator fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> invokeWelfareGate(
            primary as List<MainTab>,
            secondary as MutableState<MainTab>,
            tertiary as MutableState<Any?>,
        )

        1 -> invokeRecommend(
            scope,
            primary as BookRepository,
        )

        2 -> invokeChapters(
            primary as JsBridge,
            secondary as String,
            tertiary as String,
        )

        3 -> invokeSocket(
            primary as SendChannel<Frame>,
            secondary as Frame,
        )

        else -> invokeStream(
            scope,
            primary as FlowCollector<Any?>,
            secondary as ChannelFlow<Any?>,
        )
    }

    private suspend fun invokeWelfareGate(
        visibleTabs: List<MainTab>,
        selectedTab: MutableState<MainTab>,
        dismiss: MutableState<Any?>,
    ): Any? {
        // Preferences are read only after this 1500 ms wait.
        delay(1500)
        val ctx = ActivityHolder.appContext
        // With no application context, the gate stays closed.
        var allowed = false
        if (ctx != null) {
            val prefs = ctx.getSharedPreferences("welfare_webview_config", 0)
            allowed = prefs.getBoolean("cached_tab4Adopen", false)
            val unlockTs = prefs.getLong("cached_welfare_gate_unlock_time", 0L)
            if (unlockTs > 0) {
                // Gate stays closed while the unlock window (in seconds) has not elapsed.
                val wSec = ctx.getSharedPreferences("welfare_config_cache", 0).getInt("wel_time", 0)
                // Example: with wel_time 30 and an unlock 10 000 ms ago, 10 000 < 30 000, so the
                // gate stays closed. A wel_time of zero never blocks.
                if (wSec > 0 && System.currentTimeMillis() - unlockTs < wSec * 1000L) allowed = false
            }
        }
        // The flag is cleared before the tab switches, so it acts only once. If the welfare tab is
        // not visible, nothing changes.
        if (allowed && visibleTabs.contains(MainTab.Welfare)) {
            ActivityHolder.appContext?.getSharedPreferences("welfare_webview_config", 0)?.edit()
                ?.putBoolean("cached_tab4Adopen", false)?.apply()
            selectedTab.value = MainTab.Welfare
            dismiss.value = PageMain
        }
        return Unit
    }

    private suspend fun invokeRecommend(scope: CoroutineScope, repository: BookRepository): Any? {
        val cachedDeferred = scope.async(
            block = BookstoreWarmupCoroutine(repository, 1) as suspend CoroutineScope.() -> HomeConfig?,
        )
        val feedDeferred = scope.async(
            block = BookstoreWarmupCoroutine(repository, 2) as suspend CoroutineScope.() -> Any?,
        )
        // Only the feed job is joined, and its result is discarded. The config comes from the
        // first job.
        feedDeferred.join()
        // A null fetched config falls back to the stored one; the snapshot is refreshed with
        // whichever stands.
        val resolved = cachedDeferred.await() ?: repository.readCachedHomeConfig()

        repository.refreshStartupSnapshot(resolved, "recommend-ready", true)

        return resolved
    }

    // Kind 2's job (with BookstoreDataLoader case 7) moved to WelfareBridgeCallbacks, which the build holds
    private suspend fun invokeChapters(
        host: JsBridge,
        downloadId: String,
        sequence: String,
    ): Any? {
        WelfareBridgeCallbacks.novelDetail(host, downloadId, sequence)
        return Unit
    }

    // Sends the frame and reports the outcome as a channel result.
    private suspend fun invokeSocket(
        outgoing: SendChannel<Frame>,
        outbound: Frame,
    ): Any? {
        // runCatching also catches cancellation, so a cancelled send is returned as a closed
        // result instead of being rethrown.
        val sent = runCatching { outgoing.send(outbound) }
        return if (sent.isSuccess) {
            ChannelResult.success(Unit)
        } else {
            ChannelResult.closed<Unit>(sent.exceptionOrNull())
        }
    }

    private suspend fun invokeStream(
        scope: CoroutineScope,
        collector: FlowCollector<Any?>,
        flow: ChannelFlow<Any?>,
    ): Any? {
        // produceImpl starts the flow's producer in the given scope. emitAll forwards every
        // element to the collector until that channel closes.
        collector.emitAll(flow.produceImpl(scope))
        return Unit
    }
}
