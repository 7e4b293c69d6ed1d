/*
 * Single-argument function object: the constructor value b picks a branch, which casts the four
 * stored values and the call argument and passes them to one of two helpers, returning that
 * helper's result.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.MutableState
import coroutines.CoroutineScope
import kotlin.jvm.internal.a0_2
import kotlin.jvm.internal.b0

@Suppress("UNCHECKED_CAST")
class a_2(
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val e: Any?,
    @JvmField val f: Any?,
    @JvmField val b: Int
) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? {
        // Any b other than 0 takes the second branch, and a value of the wrong type throws
        // ClassCastException.
        return when (b) {
            0 -> `Animatable$runAnimation$2`.c(
                c as Animatable<*, *>,
                d as AnimationState<*, *>,
                e as (Any?) -> Any?,
                f as a0_2,
                arg as AnimationScope<*, *>
            )
            else -> `InfiniteTransition$run$1$1`.c(
                c as MutableState<*>,
                d as InfiniteTransition,
                e as b0,
                f as CoroutineScope,
                arg as Long
            )
        }
    }
}
