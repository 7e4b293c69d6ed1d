/*
 * Runs one suspending view-model call picked by mode: 0 awaits prepare then load and returns Unit,
 * 1 passes uiState and a StateCheck to k5.m.l, and any other value calls refresh(true).
 */
package com.priratra.chengziqipao

import kotlinx.coroutines.CoroutineScope

class SuspendLoadContinuation(
    val viewModel: AppViewModel,
    val mode: Int
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? =
        when (mode) {
            0 -> {
                viewModel.prepare()
                viewModel.load()
                Unit
            }
            1 -> k5.m.l(viewModel.uiState, StateCheck(2, 0, null))
            else -> viewModel.refresh(true)
        }
}
