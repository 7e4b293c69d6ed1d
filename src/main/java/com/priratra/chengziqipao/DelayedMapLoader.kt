/*
 * After a fixed delay, loads a map on the IO dispatcher and merges it into a Compose state chosen
 * by mode; an empty result changes no state, so in mode 1 the flag stays set.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Mode 0 merges the loaded entries into the map held by flagState;
// mode 1 merges them into mapState and then clears the flag in flagState.
class DelayedMapLoader(
    private val mode: Int,
    private val mapState: MutableState<*>,
    private val bookRepository: BookRepository,
    private val flagState: MutableState<*>
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        if (mode == 0) {
            delay(1100)
            val fresh = withContext(Dispatchers.IO) { loadBookstoreMap(mapState, bookRepository) }
            if (fresh.isNotEmpty()) {
                val target = flagState as MutableState<Map<String, Any?>>
                // In fresh + target.value the right map wins on duplicate keys, so existing
                // entries keep their values: {a=1, b=2} + {a=9} gives {a=9, b=2}.
                target.value = fresh + target.value
            }
        } else {
            delay(700)
            val fresh = withContext(Dispatchers.IO) { loadFlagMap(bookRepository) }
            if (fresh.isNotEmpty()) {
                val target = mapState as MutableState<Map<String, Any?>>
                target.value = fresh + target.value
                (flagState as MutableState<Boolean>).value = false
            }
        }
    }
}
