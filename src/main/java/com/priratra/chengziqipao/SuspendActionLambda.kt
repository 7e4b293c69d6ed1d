/*
 * Runs one coroutine action chosen by kind: start an episode for an id, count updates and persist
 * every fortieth, or scroll a list to its first item. The scope argument is not used.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.lazy.LazyListState
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/** 协程动作：[kind] 选择执行的操作。 */
class SuspendActionLambda private constructor(
    val kind: Int,
    val target: Any,
    val index: Int,
) : suspend (CoroutineScope) -> Unit {

    /**
     * Reorders the public arguments into the private constructor; kinds 0 and 1 come through here.
     */
    constructor(target: Serializable, index: Int, kind: Int) : this(kind, target, index)

    /**
     * Fixes kind 2, whose index is unused.
     */
    constructor(state: LazyListState) : this(2, state, 0)

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val id = target as String
                ActivityHolder.update(StateUpdate(id, index, 0))
                // The reset runs before start, so start begins from a cleared service state.
                EpisodeService.reset()
                EpisodeService.start(index, id)
            }
            1 -> {
                ActivityHolder.update(androidx.compose.material3.g4(index, 9))
                // 每累计 40 次持久化一次
                if (++(target as Ref.IntRef).element % 40 == 0) {
                    EpisodeService.persist()
                }
            }
            else -> (target as LazyListState).animateScrollToItem(0)
        }
    }
}
