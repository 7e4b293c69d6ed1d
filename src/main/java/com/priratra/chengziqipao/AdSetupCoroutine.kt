/*
 * Decides which page the app shows first and what ad entry it holds. If the ad SDK still needs
 * setup, it reads system info, initializes the SDK, sets the cooldown and goes to the main page.
 * Otherwise it waits for the pre-ad entry, polls it until it settles, stores it, and picks the
 * page from its status type.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun adSetup(
    adManager: AdManager,
    siteApi: BookRepository,
    cooldownState: MutableState<Int?>,
    uiState: MutableState<Any?>,
    adState: MutableState<AdInfo?>,
) {
    // This path returns early, so adState is not set here.
    if (BookDetailMapper.needsAdInit()) {
        val config = runCatching { siteApi.loadSystemInfo() }.getOrNull()
        // A failed load or blank credentials skips initialize but still sets the cooldown and
        // page.
        if (config != null && config.app_id.isNotEmpty() && config.app_key.isNotEmpty()) {
            adManager.initialize(
                AppState.getAppContext(),
                TakuAdConfig(
                    appId = config.app_id,
                    appKey = config.app_key,
                    rewardedVideoId = config.rewarded_video.values.firstOrNull() ?: "",
                    interstitialId = config.interstitial.values.firstOrNull() ?: "",
                    bannerId = config.banner.values.firstOrNull() ?: ""
                )
            )
        }
        cooldownState.value = adManager.getButtonCooldown()
        uiState.value = PageMain
        return
    }
    BookDetailMapper.awaitPreAdEntry(4000)
    delay(200)
    var entryState = BookDetailMapper.currentPreAdEntry()
    var attempts = 1
    // 轮询广告入口状态，最多 30 次
    while (entryState.buttonText.contentEquals("看广告")) {
        if (entryState.imageOfAds.isNotEmpty()) break
        attempts++
        if (attempts < 31) {
            delay(200)
            entryState = BookDetailMapper.currentPreAdEntry()
            continue
        }
        break
    }
    adState.value = entryState
    if (entryState.statusType == 3) {
        uiState.value = PageStartup
    } else {
        uiState.value = PageMain
    }
}
