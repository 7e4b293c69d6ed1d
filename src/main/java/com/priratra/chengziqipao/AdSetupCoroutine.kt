package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import support.BookDetailMapper

suspend fun adSetup(
    adManager: AdManager,
    siteApi: BookRepository,
    cooldownState: MutableState<Int?>,
    uiState: MutableState<Any?>,
    adState: MutableState<PreAdEntry?>,
) {
    if (BookDetailMapper.needsAdInit()) {
        val config = runCatching { siteApi.fetchSystemInfo() }.getOrNull()
        if (config != null && config.appId.isNotEmpty() && config.appKey.isNotEmpty()) {
            adManager.initialize(
                AppState.getAppContext(),
                AdInitParams(
                    appId = config.appId,
                    appKey = config.appKey,
                    rewardedVideo = config.rewardedVideo.values.firstOrNull() ?: "",
                    interstitial = config.interstitial.values.firstOrNull() ?: "",
                    banner = config.banner.values.firstOrNull() ?: ""
                )
            )
        }
        cooldownState.value = adManager.getButtonCooldown()
        uiState.value = AdIdle
        return
    }
    BookDetailMapper.awaitPreAdEntry(4000)
    delay(200)
    var entryState = BookDetailMapper.currentPreAdEntry()
    var attempts = 1
    // 轮询广告入口状态，最多 30 次
    while (entryState.buttonText.contentEquals("看广告")) {
        if (entryState.extra.isNotEmpty()) break
        attempts++
        if (attempts < 31) {
            delay(200)
            entryState = BookDetailMapper.currentPreAdEntry()
            continue
        }
        break
    }
    adState.value = entryState
    if (entryState.state == 3) {
        uiState.value = AdFinished
    } else {
        uiState.value = AdIdle
    }
}
