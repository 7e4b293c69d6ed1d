package com.priratra.chengziqipao

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class AdRotationJob {
    // Re-reads the ad state every 200 ms, at most 30 times, while it still asks the user to watch an ad
    suspend fun rotateAds(visibleState: MutableState<Any?>) {
        var it = 1
        while (it < 31) {
            delay(200L)
            val upcoming = BookDetailMapper.currentPreAdEntry()
            visibleState.value = upcoming
            if (upcoming.buttonText != "看广告" || ++it >= 31) return
        }
    }

    suspend fun scrollToIndex(listState: LazyListState, index: Int) {
        listState.animateScrollToItem(index)
    }
}
