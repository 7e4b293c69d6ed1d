package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState

/** A list row's tap: the index state takes the row's index. */
class SetIndexAction(val index: Int, val state: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        state.value = index
    }
}
