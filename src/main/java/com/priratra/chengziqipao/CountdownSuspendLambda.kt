package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// While time is left, waits one second and counts down by one.
suspend fun countdownStep(countdownSeconds: MutableState<Int>) {
    if (countdownSeconds.value > 0) {
        delay(1000L)
        countdownSeconds.value -= 1
    }
}

// Resets a set flag after ten seconds.
suspend fun clearAfterDelay(state: MutableState<Boolean>) {
    if (state.value) {
        delay(10000L)
        state.value = false
    }
}
