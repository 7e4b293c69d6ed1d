/*
 * Handles a click in one of two ways, chosen by the constructor. Mode 0 loads the next page of
 * search results in the given scope once its guard passes. Mode 1 stores its three target states
 * and the visibility flag in fields named for mode 0, so in that mode those names do not describe
 * the values they hold.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SearchTriggerAction : Function0<Unit> {
    val mode: Int
    val source: MutableState<Any?>
    val canLoadMore: MutableState<Any?>
    val loading: MutableState<Any?>
    val page: MutableState<Any?>
    val results: MutableState<Any?>
    val scope: Any
    val viewModel: Any

    constructor(
        firstInput: MutableState<Any?>,
        firstTarget: MutableState<Any?>,
        secondInput: MutableState<Any?>,
        secondTarget: MutableState<Any?>,
        thirdInput: MutableState<Any?>,
        thirdTarget: MutableState<Any?>,
        visible: MutableState<Any?>,
    ) {
        mode = 1
        this.source = firstInput
        this.canLoadMore = firstTarget
        this.loading = secondInput
        this.page = secondTarget
        this.results = thirdInput
        // In mode 1, scope holds the third target and viewModel holds the visibility flag; invoke
        // casts them back.
        this.scope = thirdTarget
        this.viewModel = visible
    }

    constructor(
        scope: CoroutineScope,
        source: MutableState<Any?>,
        canLoadMore: MutableState<Any?>,
        loading: MutableState<Any?>,
        page: MutableState<Any?>,
        viewModel: AppViewModel,
        results: MutableState<Any?>,
    ) {
        mode = 0
        this.scope = scope
        this.source = source
        this.canLoadMore = canLoadMore
        this.loading = loading
        this.page = page
        this.viewModel = viewModel
        this.results = results
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val scope = this.scope as CoroutineScope
                val viewModel = this.viewModel as AppViewModel
                // Returns early when the source is the first label, no more pages can be loaded,
                // or a load is running. The casts assume canLoadMore and loading hold Booleans.
                if (source.value == SearchSources.labels.first() || !(canLoadMore.value as Boolean) || loading.value as Boolean) return
                // A source missing from SearchSources.keys yields a null target, which is passed
                // on unchanged.
                val target = (SearchSources.keys as Map<*, *>)[source.value] as String?
                val nextPage = (page.value as Number).toInt() + 1
                // Loading is set before the launch, so a second click before the load finishes
                // returns at the guard above.
                loading.value = true
                scope.launch(block = NextPageLoad(target, viewModel, nextPage, source, results, page, canLoadMore, loading, null))
            }
            else -> {
                // Copies each input state into its target state and clears the visibility flag
                @Suppress("UNCHECKED_CAST")
                val thirdTarget = scope as MutableState<Any?>
                @Suppress("UNCHECKED_CAST")
                val visible = viewModel as MutableState<Any?>
                canLoadMore.value = source.value
                page.value = loading.value
                thirdTarget.value = results.value
                visible.value = false
            }
        }
    }
}
