/*
 * Runs detectDragGestures with a DragOffsetHandler for drag movement and a FloatPositionSaver for
 * drag end. Both are built on the same totalX and totalY state objects, so they share one pair of
 * values. The saver also receives callback, and the movement handler receives the threshold and
 * the step limit.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

// Drag detection for two gesture variants selected by kind.
class DragGestureHandler(
    val callback: SettingsStore,
    val totalX: MutableFloatState,
    val totalY: MutableFloatState,
    val dragThresholdPx: Float,
    val maxProgressStep: Float,
    val kind: Int,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only kind 0 passes 0 to both helpers; any other kind passes 1, so every non-zero value
        // behaves alike.
        when (kind) {
            0 -> detectDragGestures(
                onDragEnd = FloatPositionSaver(callback, totalX, totalY, 0),
                onDrag = DragOffsetHandler(
                    dragThresholdPx,
                    maxProgressStep,
                    totalX,
                    totalY,
                    0
                )
            )
            else -> detectDragGestures(
                onDragEnd = FloatPositionSaver(callback, totalX, totalY, 1),
                onDrag = DragOffsetHandler(
                    dragThresholdPx,
                    maxProgressStep,
                    totalX,
                    totalY,
                    1
                )
            )
        }
    }
}
