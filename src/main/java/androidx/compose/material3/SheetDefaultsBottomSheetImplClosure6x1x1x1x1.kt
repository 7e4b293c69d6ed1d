/*
 * Suspending action that animates the given sheet state to fully expanded, running inside the
 * calling coroutine.
 */
package androidx.compose.material3

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class SheetDefaultsBottomSheetImplClosure6x1x1x1x1(
    private val state: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.expand()
    }
}
