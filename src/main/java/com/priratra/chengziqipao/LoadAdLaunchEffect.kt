/*
 * Holds three independent suspend helpers for an episode and reward-ad flow, and they share no
 * state. The first resolves an episode and reports the outcome on the main dispatcher. The second
 * polls until the ad is ready, and the third runs a ten-second countdown through Compose state.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LoadAdLaunchEffect {
    suspend fun loadEpisodeAction(
        episode: Episode,
        adGeneration: Int,
        onLoaded: suspend CoroutineScope.(String, Int) -> Unit,
        onFailed: suspend CoroutineScope.() -> Unit
    ) {
        // Any exception from resolveEpisode goes to onFailed. On success, the resolved string and
        // adGeneration are passed to onLoaded unchanged.
        val loadedAction = runCatching { EpisodeService.resolveEpisode(episode) }
        if (loadedAction.isSuccess) withContext(Dispatchers.Main) { onLoaded(loadedAction.getOrThrow(), adGeneration) } else withContext(Dispatchers.Main) { onFailed() }
    }
    suspend fun awaitRewardAd(adManager: AdManager, waitingState: MutableState<Boolean>) {
        waitingState.value = true
        adManager.preloadRewardAd()
        var tries = 0
        // The loop polls at most 20 times, 500ms apart, so it waits about 10 seconds. waitingState
        // is cleared whether or not the ad became ready.
        while (!adManager.isRewardAdReady() && tries < 20) {
            delay(500)
            tries++
        }
        waitingState.value = false
    }
    suspend fun countdown(visible: MutableState<Boolean>, remaining: MutableState<Int>) {
        if (!visible.value) return
        // When visible, remaining shows 10 down to 1, one second apart, and then ends at 0.
        var t = 10
        while (t > 0) {
            remaining.value = t
            delay(1000)
            t--
        }
        remaining.value = 0
    }
}
