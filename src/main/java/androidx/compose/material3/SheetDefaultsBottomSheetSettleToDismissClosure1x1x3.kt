/*
 * Suspending action that hides the given sheet state with animation; the passed scope is not used.
 */
package androidx.compose.material3

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterial3Api::class)
internal class SheetDefaultsBottomSheetSettleToDismissClosure1x1x3(
    private val state: SheetState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.hide()
    }
}
