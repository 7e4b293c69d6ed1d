/*
 * Suspending action that animates the shared predictive back progress to zero with the default
 * spec, undoing a gesture's offset and suspending until done.
 */
package androidx.compose.material3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

internal class SheetDefaultsBottomSheetSettleToDismissClosure1x1x2(
    private val predictiveBackProgress: Animatable<Float, AnimationVector1D>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        predictiveBackProgress.animateTo(0f)
    }
}
