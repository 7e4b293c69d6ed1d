/*
 * Supplies the content lambda for each item of a lazy list, in one of two modes chosen by the
 * constructor. Kind 0 renders a chunk of books as one row of a draggable panel, and kind 1 renders
 * a single book with selection support. The two constructors store their extra arguments in
 * primary and secondary with different roles, and invoke casts them back according to kind, so the
 * two must stay paired. Each branch folds the caller's change bits for scope and index into dirty,
 * then either composes the item inside a replace group or skips to the group end.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

class LazyBookItemsContent : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    val kind: Int

    val items: List<*>

    val primary: Any?

    val secondary: Any?

    val onSelectBook: Function1<*, *>

    // itemsIndexed { chunkIndex, books -> ... }
    constructor(
        chunks: ArrayList<*>,
        panel: PanelState,
        rows: ArrayList<*>,
        onSelectBook: Function1<*, *>,
    ) {
        // In chunk mode, items holds one list of books per row, primary holds the panel, and
        // secondary holds the row list whose size is passed to the draw step.
        kind = 0
        this.items = chunks
        this.primary = panel
        this.secondary = rows
        this.onSelectBook = onSelectBook
    }

    // items(books) { book -> ... }
    constructor(
        books: List<*>,
        onSelectBook: Function1<*, *>,
        selectionMode: MutableState<*>,
        selectedIds: MutableState<*>,
    ) {
        // In list mode, secondary holds the selection-mode flag and primary holds the selected-id
        // set, and invoke reads them back in that order.
        kind = 1
        this.items = books
        this.onSelectBook = onSelectBook
        this.secondary = selectionMode
        this.primary = selectedIds
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        lazyItemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        if (kind == 0) {
            val panel = primary as PanelState
            var dirty: Int = changed
            // When the caller leaves bits 0x6 unset, the scope's change is computed here: 0x4 if
            // it changed, 0x2 if not. The index is handled the same way using 0x20 and 0x10.
            if ((changed and 6) == 0) {
                dirty = changed or (if (composer.changed(lazyItemScope)) 0x4 else 0x2)
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
            }
            // With changed = 0 and nothing changed, dirty becomes 0x2 or 0x10 = 0x12. Since 0x12
            // and 0x93 is 0x12, not 0x92, the body still runs; skipping requires the caller to
            // have set 0x80 as well.
            if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        2039820996, dirty, -1,
                        "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)")
                }
                // The index must lie within the chunk list; the element at that index is the list
                // of books for this row.
                val chunkBooks = (items as ArrayList<*>)[index] as List<*>
                composer.startReplaceGroup(-1056002773)
                // Every row shifts by the panel's drag offset. Only row 0 gets rounded top
                // corners, 24dp when occluded and 30dp otherwise, plus 2dp of top padding when not
                // occluded.
                val modifier = Modifier.offset(y = panel.dragOffset).fillMaxWidth()
                    .then(
                        if (index == 0) Modifier.clip(
                            RoundedCornerShape(
                                topStart = (if (panel.occluded) 24 else 30).dp,
                                topEnd = (if (panel.occluded) 24 else 30).dp,
                            ))
                        else Modifier)
                    .drawWithCache(
                        androidx.compose.foundation.text.input.internal.m((secondary as ArrayList<*>).size, index, 1))
                    .padding(
                        top = if (index == 0 && !panel.occluded) 2.dp else 0.dp)
                val boxMeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val hashCode = composer.compositeKeyHashCode.hashCode()
                val compositionLocalMap = composer.currentCompositionLocalMap
                val materializedModifier = composer.materializeModifier(modifier)
                val factory = ComposeUiNode.Constructor
                // The code emits a layout node with a top-start box policy directly. A new node is
                // created while inserting, and otherwise the existing node is reused. The policy,
                // composition locals, key hash and modifier are then pushed through the updater.
                if (composer.applier !is Applier<*>) {
                    invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) composer.createNode(factory)
                else composer.useNode()
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(boxMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(compositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                run {
                    val block = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is applied only on insert or when it differs from the
                    // remembered value, so an unchanged hash causes no node update.
                    if (composer.inserting || composer.rememberedValue() != hashCode) {
                        composer.updateRememberedValue(hashCode)
                        composer.apply(hashCode, block)
                    }
                }
                updater.set(materializedModifier, ComposeUiNode.SetModifier)
                // BookRow composes as the node's child, so it must stay between node creation and
                // endNode.
                BookRow(chunkBooks, onSelectBook, panel, composer, 0)
                composer.endNode()
                composer.endReplaceGroup()
                if (isTraceInProgress()) traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            val selectionMode = secondary as MutableState<Boolean>
            val selectedIds = primary as MutableState<Set<*>>
            var dirty: Int = changed
            if ((changed and 6) == 0) {
                dirty = dirty or (if (composer.changed(lazyItemScope)) 0x4 else 0x2)
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10)
            }
            if (composer.shouldExecute((dirty and 0x93) != 0x92, dirty and 0x1)) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        802480018, dirty, -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)")
                }
                // In list mode each index maps straight to one BookSummary.
                val book = items[index] as BookSummary
                composer.startReplaceGroup(2123131896)
                // The click handler is rebuilt only when the book instance or onSelectBook
                // changes. The selection states are not keys, so the remembered handler keeps the
                // state objects it was created with.
                val changedItem = composer.changedInstance(book) or composer.changed(onSelectBook)
                var rememberValue = composer.rememberedValue()
                if (changedItem || rememberValue == Composer.Empty) {
                    rememberValue = BookClickHandler(book, onSelectBook, selectionMode, selectedIds)
                    composer.updateRememberedValue(rememberValue)
                }
                val onSelectItem = rememberValue as Function1<*, *>
                // Reading both states here makes this item recompose when selection mode or the
                // selected set changes. isSelected is true when the set contains the book's id.
                val isSelectionMode = selectionMode.value
                val isSelected = selectedIds.value.contains(book.id)
                val changedItem2 = composer.changedInstance(book)
                // This remembered value takes the slot right after the click handler's, so
                // reordering these calls or inserting another remember between them would mismatch
                // slots. The toggle is keyed on the book alone.
                var rememberValue3 = composer.rememberedValue()
                if (changedItem2 || rememberValue3 == Composer.Empty) {
                    rememberValue3 = SelectionToggle(book, selectedIds, 1).also {
                        composer.updateRememberedValue(it)
                    }
                }
                val onToggleSelectionItem = rememberValue3 as Function0<*>
                BookListItem(book, onSelectItem, isSelectionMode, isSelected, onToggleSelectionItem,
                    composer, BookSummary.`$stable`, 0)
                composer.endReplaceGroup()
                if (isTraceInProgress()) traceEventEnd()
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
