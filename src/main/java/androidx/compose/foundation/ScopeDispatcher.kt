/*
 * ScopeDispatcher is a one-argument function that holds a single captured target. On each call it
 * routes the target and the argument, by a caseIndex fixed at construction, to one helper. Any
 * caseIndex outside 0 to 5 goes to the ScrollState branch, which expects a Float. The casts run
 * only on invoke, so a mismatched target throws ClassCastException there.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

class ScopeDispatcher(
    val target: Any?,
    val caseIndex: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            0 -> MarqueeModifierNode.b(target as ContentDrawScope, value as DrawScope)
            1 -> MarqueeModifierNode.a(target as Placeable, value as Placeable.PlacementScope)
            2 -> BasicTooltipKt.a(target as BasicTooltipState, value as DisposableEffectScope)
            3 -> BorderModifierNode.b(target as BorderModifierNode, value as CacheDrawScope)
            4 -> ClickableKt.b(target as Ref.BooleanRef, value as TraversableNode)
            5 -> GestureNodeKt.a(target as Function1<*, *>, value as TraversableNode)
            else -> ScrollState.e(target as ScrollState, value as Float)
        }
}
