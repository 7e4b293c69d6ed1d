package startup

import androidx.compose.runtime.mutableStateOf
import com.priratra.chengziqipao.ActivityHolder
import com.priratra.chengziqipao.utils.Tools

/**
 * The start-up gate: MainActivity.showApp opens it with the ad mode (AdConfig statusType: 0 off,
 * 1 normal, 2 built-in, 3 external pre-ad) once the configuration wait is over. In stage 3 the
 * scaffold starts on the start-up page unless the gate is passed, i.e. the pre-ads were watched
 * within the configured skip window (Tools.shouldSkipPreAd).
 */
object StartupGate {
    data class State(val stage: Int, val opened: Boolean)

    private val state = mutableStateOf(State(stage = 0, opened = false))

    fun currentState(): State = state.value

    fun isPassed(): Boolean {
        val context = ActivityHolder.appContext ?: return false
        return Tools.shouldSkipPreAd(context)
    }

    fun open(stage: Int) {
        state.value = State(stage = stage, opened = true)
    }
}
