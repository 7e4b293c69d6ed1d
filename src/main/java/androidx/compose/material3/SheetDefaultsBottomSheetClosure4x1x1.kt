/*
 * Collects predictive back events and sets a shared float animatable to each event's transformed
 * progress, without animating between values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.material3

import androidx.activity.BackEventCompat
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.internal.PredictiveBack
import kotlinx.coroutines.flow.FlowCollector

internal class SheetDefaultsBottomSheetClosure4x1x1<T>(
    private val predictiveBackProgress: Animatable<Float, AnimationVector1D>
) : FlowCollector<BackEventCompat> {
    override suspend fun emit(value: BackEventCompat) {
        val progress = PredictiveBack.transform(value.progress)
        // snapTo cancels any running animation first, so each new event replaces the previous
        // value at once.
        predictiveBackProgress.snapTo(progress)
    }
}
