/*
 * Renders a 280 dp white dialog card with a title, a one-line hint and a row of two equal buttons,
 * as a composable lambda that takes a Composer and a changed mask. It emits three nested layout
 * nodes by hand: a box holding a column, which holds the row. Each node is opened with
 * startReusableNode and then createNode or useNode, and the three endNode calls at the end close
 * them all. The left button's click is remembered from progressState. The right button's click is
 * an AdButtonClick built from the AdManager and all the states, and labelState decides whether
 * that button is enabled and which color it gets.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt

/**
 * The unlock dialog of the welfare screen (阅读提示): its content lambda, which R8 had merged into
 * ChapterProgressLambda as kind 1.
 */
@Suppress("UNCHECKED_CAST")
class ReadUnlockDialogContent : Function2<Any?, Any?, Any?> {
    /**
     * The AdManager given to the constructor, kept as Any and cast back at the start of invoke.
     */
    val owner: Any
    /**
     * Holds firstExtraState. This field and the next four keep the constructor's five extra states
     * in order and are cast back to MutableState only when AdButtonClick is built, so their order
     * must stay in step with that call.
     */
    val chapters: Any
    val bookId: Any
    val bookTitle: Any
    val sourceUrl: Any
    val sourceName: Any
    /**
     * labelState drives the right button's color, enabled flag and label; progressState is
     * captured by both click handlers; all four states are handed to AdButtonClick.
     */
    val progressState: MutableState<*>
    val labelState: MutableState<*>
    val textViewState: MutableState<*>
    val adapterState: MutableState<*>

    /**
     * The constructor takes labelState before textViewState, while AdButtonClick receives
     * textViewState before labelState.
     */
    constructor(
        adManager: AdManager,
        progressState: MutableState<*>,
        labelState: MutableState<*>,
        textViewState: MutableState<*>,
        adapterState: MutableState<*>,
        firstExtraState: MutableState<*>,
        secondExtraState: MutableState<*>,
        thirdExtraState: MutableState<*>,
        fourthExtraState: MutableState<*>,
        fifthExtraState: MutableState<*>,
    ) {
        owner = adManager
        this.progressState = progressState
        this.labelState = labelState
        this.textViewState = textViewState
        this.adapterState = adapterState
        chapters = firstExtraState
        bookId = secondExtraState
        bookTitle = thirdExtraState
        sourceUrl = fourthExtraState
        sourceName = fifthExtraState
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        val adManager = owner as AdManager
        val composer = p1 as Composer
        val changed = p2 as Int
        // The body runs when the low two bits of changed are not 2; with 2, it runs only if the
        // composer will not skip. For example, changed 2 gives 2 and 3 = 2, so false is passed,
        // while changed 0 passes true. When the body does not run, skipToGroupEnd keeps the
        // previous output.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (ComposerKt.isTraceInProgress()) {
                // Opens a trace section only while tracing is on; the matching traceEventEnd at
                // the end is guarded by the same check, so sections stay balanced.
                ComposerKt.traceEventStart(
                    -1583806150,
                    changed,
                    -1,
                    "com.priratra.chengziqipao.WelfareScreen.<anonymous>.<anonymous> (WelfareScreen.kt:201)",
                )
            }
            val modifier: Modifier.Companion = Modifier.Companion
            // The card width is fixed at 280 dp. smallGap (12) and largeGap (20) are dp values,
            // reused for the card's inner padding and the bottom padding of the title and the
            // hint.
            val dialogWidth = SizeKt.width_3ABfNKs(modifier, Dp.constructor_impl(280f))
            val smallGap = 12f
            val dialogBackground =
                BackgroundKt.`background_bw27NRU$default`(
                    androidx.recyclerview.widget.a_2.e(dialogWidth, smallGap),
                    Color.Companion.getWhite_0d7_KjU(),
                    null,
                    2,
                    null,
                )
            val largeGap = 20f
            // The padding comes after the background, so the white fill reaches the card edge and
            // the 20 dp gap lies inside it.
            val dialogModifier = PaddingKt.padding_3ABfNKs(dialogBackground, Dp.constructor_impl(largeGap))
            val alignment: Alignment.Companion = Alignment.Companion
            // The box places its one child, the column, at top start.
            val boxPolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.topStart, false)
            // The key hash, local map and materialized modifier are read before the node is
            // started and are then written into the new or reused node.
            val boxKeyHash = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val boxLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val boxModifier = ComposedModifierKt.materializeModifier(composer, dialogModifier)
            val nodeFactory: ComposeUiNode.Companion = ComposeUiNode.Companion
            val boxConstructor = nodeFactory.constructor
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            // In insert mode a new node is created; on recomposition the node already at this
            // position is reused, so the order in which nodes are emitted here must stay the same
            // between compositions.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(boxConstructor)
            } else {
                composer.useNode()
            }
            val boxComposer = Updater.constructor_impl(composer)
            android.support.v4.media.a_2.A(nodeFactory, boxComposer, boxPolicy, boxComposer, boxLocalMap)
            Updater.set_impl_2(
                boxComposer,
                boxModifier,
                androidx.compose.animation.core.c.v(nodeFactory, boxComposer, boxKeyHash, boxComposer),
            )
            val boxScope = BoxScopeInstance.INSTANCE
            val centerHorizontally = alignment.centerHorizontally
            val arrangement = Arrangement.INSTANCE
            // The column stacks the title, the hint and the button row from the top, each centered
            // horizontally.
            val columnPolicy: MeasurePolicy =
                ColumnKt.columnMeasurePolicy(arrangement.top, centerHorizontally, composer, 48)
            val columnKeyHash =
                java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val columnLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            // The column and the row get no modifier of their own; the size and padding come from
            // the card's modifier on the box.
            val columnModifier = ComposedModifierKt.materializeModifier(composer, modifier)
            val columnConstructor = nodeFactory.constructor
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(columnConstructor)
            } else {
                composer.useNode()
            }
            val columnComposer = Updater.constructor_impl(composer)
            android.support.v4.media.a_2.A(
                nodeFactory,
                columnComposer,
                columnPolicy,
                columnComposer,
                columnLocalMap,
            )
            Updater.set_impl_2(
                columnComposer,
                columnModifier,
                androidx.compose.animation.core.c.v(nodeFactory, columnComposer, columnKeyHash, columnComposer),
            )
            val columnScope = ColumnScopeInstance.INSTANCE
            // The title "阅读提示" (reading notice) is 18 sp bold, with 12 dp below it before the
            // hint.
            val titleSize = TextUnitKt.getSp(18)
            val bold = FontWeight.Companion.getBold()
            val titleColor = ColorKt.Color(4280427042L)
            TextKt.Text_Nvy7gAk(
                "阅读提示",
                PaddingKt.`padding_qDBjuR0$default`(
                    modifier,
                    0.0f,
                    0.0f,
                    0.0f,
                    Dp.constructor_impl(smallGap),
                    7,
                    null,
                ),
                titleColor,
                null,
                titleSize,
                null,
                bold,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                1597878,
                0,
                262056,
            )
            // The hint says one rewarded video unlocks all chapters; it is 14 sp, centered, with
            // 20 dp below it before the buttons.
            val hintSize = TextUnitKt.getSp(14)
            val hintColor = ColorKt.Color(4284900966L)
            val center = TextAlign.Companion.getCenter_e0LSkKk()
            TextKt.Text_Nvy7gAk(
                "仅需观看一次激励视频，即可解锁所有章节",
                PaddingKt.`padding_qDBjuR0$default`(
                    modifier,
                    0.0f,
                    0.0f,
                    0.0f,
                    Dp.constructor_impl(largeGap),
                    7,
                    null,
                ),
                hintColor,
                null,
                hintSize,
                null,
                null,
                null,
                0L,
                null,
                TextAlign.box_impl(center),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                25014,
                0,
                261096,
            )
            // The buttons sit side by side with 16 dp between them, aligned at the top.
            val rowPolicy: MeasurePolicy =
                RowKt.rowMeasurePolicy(
                    arrangement.spacedBy_0680j_4(Dp.constructor_impl(16f)),
                    alignment.top,
                    composer,
                    6,
                )
            val rowKeyHash = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0))
            val rowLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val rowModifier = ComposedModifierKt.materializeModifier(composer, modifier)
            val rowConstructor = nodeFactory.constructor
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowConstructor)
            } else {
                composer.useNode()
            }
            val rowComposer = Updater.constructor_impl(composer)
            android.support.v4.media.a_2.A(nodeFactory, rowComposer, rowPolicy, rowComposer, rowLocalMap)
            Updater.set_impl_2(
                rowComposer,
                rowModifier,
                androidx.compose.animation.core.c.v(nodeFactory, rowComposer, rowKeyHash, rowComposer),
            )
            val rowScope = RowScopeInstance.INSTANCE
            // Both buttons take weight 1, so they split the width left after the 16 dp gap
            // equally; both are 40 dp high with 8 dp rounded corners.
            val leftWeight = RowScope.`weight$default`(rowScope, modifier, 1.0f, false, 2, null)
            val buttonHeight = 40f
            val leftModifier = SizeKt.height_3ABfNKs(leftWeight, Dp.constructor_impl(buttonHeight))
            val buttonDefaults = ButtonDefaults.INSTANCE
            val leftColors: ButtonColors =
                buttonDefaults.buttonColors_ro_MJ88(
                    ColorKt.Color(4293848814L),
                    ColorKt.Color(4284900966L),
                    0L,
                    0L,
                    composer,
                    24630,
                    12,
                )
            val cornerRadius = 8f
            val leftShape: RoundedCornerShape =
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(cornerRadius))
            // Remembered values are read by their position in the slot table, so this read must
            // stay before rightClick's; adding or moving a remember between them would shift which
            // stored value each read gets.
            var leftClick = composer.rememberedValue()
            val composerCompanion: Composer.Companion = Composer.Companion
            val empty = composerCompanion.empty
            // The left click is built only while the slot still holds the empty marker and is
            // reused on every later recomposition, so it keeps the progressState instance it was
            // first built with.
            if (leftClick === empty) {
                leftClick = androidx.compose.foundation.text.contextmenu.provider.c(29, progressState)
                composer.updateRememberedValue(leftClick)
            }
            ButtonKt.Button(
                leftClick as Function0<Unit>,
                leftModifier,
                false,
                leftShape,
                leftColors,
                null,
                null,
                null,
                null,
                WelfareDialogContent.leftButtonContent as Function3<RowScope, Composer, Int, Unit>,
                composer,
                805306374,
                484,
            )
            val rightModifier =
                SizeKt.height_3ABfNKs(
                    RowScope.`weight$default`(rowScope, modifier, 1.0f, false, 2, null),
                    Dp.constructor_impl(buttonHeight),
                )
            // The right button's color follows labelState: a positive value picks the first color,
            // and zero or below picks the second. For example, labelState 3 gives the first color
            // and, from enabled below, a disabled button.
            val rightColors: ButtonColors =
                buttonDefaults.buttonColors_ro_MJ88(
                    ColorKt.Color(
                        if ((labelState.value as Number).toInt() > 0) 4291611852L else 4293507359L
                    ),
                    ColorKt.Color(4280427042L),
                    0L,
                    0L,
                    composer,
                    24624,
                    12,
                )
            val rightShape: RoundedCornerShape =
                RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(cornerRadius))
            // Enabled only at exactly 0; a negative labelState also disables the button, even
            // though it gets the same color as 0.
            val enabled = (labelState.value as Number).toInt() == 0
            // changedInstance also records adManager in the slot table, so the next composition
            // compares against this instance.
            val managerChanged = composer.changedInstance(adManager)
            var rightClick = composer.rememberedValue()
            // A new AdButtonClick is built when a different AdManager arrives or nothing is stored
            // yet; otherwise the stored one is reused with the states it captured.
            if (managerChanged || rightClick === composerCompanion.empty) {
                val click =
                    AdButtonClick(
                        adManager,
                        progressState,
                        textViewState,
                        labelState,
                        adapterState,
                        chapters as MutableState<*>,
                        bookId as MutableState<*>,
                        bookTitle as MutableState<*>,
                        sourceUrl as MutableState<*>,
                        sourceName as MutableState<*>,
                    )
                composer.updateRememberedValue(click)
                rightClick = click
            }
            // The right button's label is a remembered composable lambda over labelState, so its
            // text can follow labelState while the lambda itself is kept.
            ButtonKt.Button(
                rightClick as Function0<Unit>,
                rightModifier,
                enabled,
                rightShape,
                rightColors,
                null,
                null,
                null,
                null,
                ComposableLambdaKt.rememberComposableLambda(
                    -846069997,
                    true,
                    StateComposableLambda(3, labelState),
                    composer,
                    54,
                ) as Function3<RowScope, Composer, Int, Unit>,
                composer,
                805306368,
                480,
            )
            // Each endNode closes the most recently started node, first the row, then the column,
            // then the box; removing one would leave a node open.
            composer.endNode()
            composer.endNode()
            composer.endNode()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            // Skipping keeps everything emitted last time, including the remembered click
            // handlers.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
