/*
 * Turns pointer input on a CombinedClickableNode into press, tap, double-tap and long-press
 * callbacks through detectTapGestures. The node's enabled flag and its optional callbacks are read
 * each time the handler runs. A gesture whose callback is null, or whose node is disabled, is
 * passed to the detector as null. The action lambdas live in the companion object and take the
 * node as a parameter, so each gesture needs only a small wrapper around them.
 */
package androidx.compose.foundation

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.node.currentValueOf
import androidx.compose.ui.platform.LocalHapticFeedback

/**
 * 组合点击节点的指针输入处理：检测单击、双击、长按与按下手势。
 */
internal class CombinedClickableNodePointerInput(
    private val node: CombinedClickableNode
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // With onDoubleTap null, detectTapGestures reports a tap at once instead of first waiting
        // out the double-tap timeout, so leaving the double-tap handler out keeps single clicks
        // fast.
        detectTapGestures(
            onDoubleTap = if (node.enabled && node.onDoubleClick != null) {
                { offset -> onDoubleClickAction(node, offset) }
            } else {
                null
            },
            onLongPress = if (node.enabled && node.onLongClick != null) {
                { offset -> onLongClickAction(node, offset) }
            } else {
                null
            },
            onPress = { offset ->
                if (node.enabled) {
                    // Press tracking runs only while enabled; onTap is installed unconditionally,
                    // so onClickAction checks enabled itself at the moment the tap completes.
                    with(node) { handlePressInteraction(offset) }
                }
            },
            onTap = { offset -> onClickAction(node, offset) },
        )
    }

    private companion object {
        val onClickAction: (CombinedClickableNode, Offset) -> Unit = { node, _ ->
            if (node.enabled) {
                node.onClick()
            }
        }

        /**
         * No enabled check is needed here because this lambda is installed only when the node was
         * enabled and had a double-click callback.
         */
        val onDoubleClickAction: (CombinedClickableNode, Offset) -> Unit = { node, _ ->
            node.onDoubleClick?.invoke()
        }

        val onLongClickAction: (CombinedClickableNode, Offset) -> Unit = { node, _ ->
            node.onLongClick?.invoke()
            if (node.hapticFeedbackEnabled) {
                // The haptic provider is read from the composition local at long-press time and is
                // played only after onLongClick has run, and only when hapticFeedbackEnabled is
                // true.
                node.currentValueOf(LocalHapticFeedback).performHapticFeedback(
                    HapticFeedbackType.LongPress
                )
            }
        }
    }
}
