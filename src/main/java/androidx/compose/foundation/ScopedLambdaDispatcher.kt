/*
 * ScopedLambdaDispatcher works like the other dispatchers, with an Int index kept apart from the
 * two captured values. invoke selects a branch by caseIndex, casts the values and passes them,
 * usually with index and the argument, to a helper. Case 5 is handled inline, and any caseIndex
 * outside 0 to 5 builds a ReaderScreenDisposableEffect.
 */
package androidx.compose.foundation

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.`LazyListState$prefetchScope$1`
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt
import androidx.compose.foundation.text.modifiers.TextStyleProviderNodeKt
import androidx.compose.runtime.Composition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.text.TextStyle
import app.pager.IndexPredicate
import com.priratra.chengziqipao.ReaderScreenDisposableEffect
import kotlin.jvm.internal.Ref

class ScopedLambdaDispatcher(
    val first: Any?,
    val index: Int,
    val second: Any?,
    val caseIndex: Int,
) : Function1<Any?, Any?> {
    /**
     * Fixes caseIndex at 2, whose branch casts first to String and second to List, which are the
     * types this constructor accepts.
     */
    constructor(
        index: Int,
        first: String,
        second: List<*>,
    ) : this(first = first, index = index, second = second, caseIndex = 2)

    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            0 -> ScrollNode.a(first as ScrollNode, index, second as Placeable, value as Placeable.PlacementScope)
            1 -> `LazyListState$prefetchScope$1`.a(first as Function1<*, *>, index, second as LazyListMeasureResult, value as LazyLayoutPrefetchState.PrefetchResultScope)
            2 -> ImeEditCommand_androidKt.c(first as String, second as List<*>, index, value as TextFieldBuffer)
            3 -> TextStyleProviderNodeKt.a(first as Ref.ObjectRef<*>, index, second as TextStyle, value as TraversableNode)
            4 -> RecomposeScopeImpl.a(first as RecomposeScopeImpl, index, second as MutableObjectIntMap<*>, value as Composition)
            // The predicate is tested on every call, but the BooleanRef is written only when the
            // observed index equals the stored one. For example, with index 3, a call with 1
            // changes nothing, while a call with 3 stores test(3).
            5 -> {
                val observedIndex = value as Int
                val included = (first as IndexPredicate).test(observedIndex)
                if (observedIndex == index) {
                    (second as Ref.BooleanRef).element = included
                }
                // Returns Unit so the branch has no value of its own.
                Unit
            }
            else -> ReaderScreenDisposableEffect(first as List<*>, value as DisposableEffectScope, index, second as MutableState<*>)
        }
}
