/*
 * Adapts one three-argument function object to four unrelated slot bodies, picked by the integer
 * kind and fed by three values captured at construction. Kind 0 forwards a path, size and layout
 * direction, together with its captured scope, shape and density, to CarouselItemScopeImpl.a and
 * returns that result. Kinds 1, 2 and any other value treat the second and third arguments as a
 * Composer and a changed-flags Int. Each of them either composes its content inside a trace
 * section or skips to the group end, then returns y.a. The captured fields are cast on every call,
 * so a kind built with mismatched captures fails only when invoked.
 */
package androidx.compose.material3.carousel

import android.support.v4.media.a_2
import androidx.compose.animation.core.c
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.TextUnitKt

import com.priratra.chengziqipao.AdInfo
import com.priratra.chengziqipao.BookstoreMetrics
import com.priratra.chengziqipao.BookstoreRepository

import text.StringUtils

import util.ArrayUtils

import i4.y

/**
 * The meaning of captured1, captured2 and captured3 depends on kind; for example, kind 2 expects
 * two Lists around a Function1, and the last branch expects an AdInfo followed by two
 * MutableStates.
 */
class ComposeSlotLambda(
    // Selects which captured lambda body this instance runs.
    @JvmField val kind: Int,
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Any?
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each argument is cast to the type its branch needs, so a wrong runtime type throws
     * ClassCastException inside that branch rather than at construction.
     */
    override fun invoke(scopeOrPath: Any?, composerOrSize: Any?, changedOrDirection: Any?): Any? {
        when (kind) {
            // This branch is the only one that returns the delegate's own value instead of y.a;
            // the three call arguments are read here as Path, Size and LayoutDirection.
            0 -> return CarouselItemScopeImpl.a(
                captured1 as CarouselItemScopeImpl,
                captured2 as Shape,
                captured3 as Density,
                scopeOrPath as Path,
                composerOrSize as Size,
                changedOrDirection as LayoutDirection
            )
            // Placeholder branch: it shows the captured hint text while the field is blank and
            // then hands innerTextField to c.C together with the composer.
            1 -> {
                val fieldValue = captured1 as TextFieldValue
                val metrics = captured2 as BookstoreMetrics
                val placeholder = captured3 as String
                val innerTextField = scopeOrPath as Function2<*, *, *>
                val composer = composerOrSize as Composer
                var changed = changedOrDirection as Int
                // When neither bit 2 nor bit 4 is set, the change state of innerTextField is still
                // unknown, so it is resolved here: 4 if the composer reports a new instance,
                // otherwise 2.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changedInstance(innerTextField)) 4 else 2
                }
                // Masking with 0x13 keeps bits 1, 2 and 16. For example, changed = 18 gives 18, so
                // the first argument is false; changed = 20 gives 16, so it is true.
                if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -25784291,
                            changed,
                            -1,
                            "com.priratra.chengziqipao.BookstoreSearchBox.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:781)"
                        )
                    }
                    // isBlank is tested on the current text, so text made only of whitespace still
                    // shows the placeholder.
                    if (StringUtils.isBlank(fieldValue.text)) {
                        composer.startReplaceGroup(659399765)
                        // Text size depends on metrics.compact: 16 sp when compact, otherwise 17
                        // sp. The text is limited to one line with an ellipsis.
                        TextKt.Text_Nvy7gAk(
                            placeholder,
                            null,
                            ColorKt.Color(4291348680L),
                            null,
                            TextUnitKt.getSp(if (metrics.compact) 16 else 17),
                            null,
                            FontWeight.Companion.getSemiBold(),
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            TextOverflow.Companion.getEllipsis_gIe3tQ8(),
                            false,
                            1,
                            0,
                            null,
                            null,
                            composer,
                            1573248,
                            24960,
                            241578
                        )
                    } else {
                        // The empty branch opens a group with a different key, so switching
                        // between blank and non-blank text replaces the placeholder group instead
                        // of reusing it. The single endReplaceGroup below closes whichever group
                        // was opened.
                        composer.startReplaceGroup(659568901)
                    }
                    composer.endReplaceGroup()
                    // The result of c.C decides whether the trace section opened above is ended.
                    if (c.C(composer, changed and 0xe, innerTextField)) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return y.a
            }
            // Item-list branch: the first argument is not read, and only bits 1 and 16 of changed
            // are tested.
            2 -> {
                val primaryItems = captured1 as List<*>
                val onItemClick = captured2 as Function1<*, *>
                val fallbackItems: Collection<*> = captured3 as List<*>
                val composer = composerOrSize as Composer
                val changed = changedOrDirection as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            1469239958,
                            changed,
                            -1,
                            "com.priratra.chengziqipao.HomeContent.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:445)"
                        )
                    }
                    // Primary items win unless the list is empty. For example, an empty primary
                    // list and three fallback items pass those three items to ItemList. The
                    // fallback is cast to List, so it must be a List even though it is typed as a
                    // Collection.
                    val items: Collection<*> = primaryItems
                    BookstoreRepository.ItemList(
                        (if (!items.isEmpty()) items else fallbackItems) as List<*>,
                        onItemClick,
                        composer,
                        0
                    )
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return y.a
            }
            else -> {
                // Ad button branch: it draws a full-size rounded gradient box that shows either
                // the ad label or a spinner, depending on two boolean states.
                val adInfo = captured1 as AdInfo
                // Both states are read during composition, so a change to either one recomposes
                // this body. Their values must be non-null Booleans, or the casts below throw.
                val loadingState: State<*> = captured2 as MutableState<*>
                val waitingState: State<*> = captured3 as MutableState<*>
                val composer = composerOrSize as Composer
                val changed = changedOrDirection as Int
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                            -692422058,
                            changed,
                            -1,
                            "com.priratra.chengziqipao.PreAdScreen.<anonymous>.<anonymous>.<anonymous> (PreAdScreen.kt:279)"
                        )
                    }
                    val modifierCompanion = Modifier.Companion
                    // The modifier chain fills all available space first, then paints a two-stop
                    // horizontal gradient clipped to a shape with 28 dp rounded corners.
                    val modifier = BackgroundKt.`background$default`(
                        SizeKt.`fillMaxSize$default`(modifierCompanion, 0.0f, 1, null),
                        Brush.Companion.`horizontalGradient_8A_3gB4$default`(
                            Brush.Companion,
                            ArrayUtils.asList(
                                arrayOf(
                                    Color.box_impl(ColorKt.Color(4294929259L)),
                                    Color.box_impl(ColorKt.Color(4294938195L))
                                )
                            ),
                            0.0f,
                            0.0f,
                            0,
                            14,
                            null
                        ),
                        RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(28.0f)),
                        0.0f,
                        4,
                        null
                    )
                    val alignmentCompanion = Alignment.Companion
                    // This is a top-start box policy that does not propagate minimum constraints,
                    // so children are placed at the top start unless they are aligned explicitly,
                    // as both children below are.
                    val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignmentCompanion.TopStart, false)
                    val hashCode = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
                    val currentCompositionLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifierKt.materializeModifier(composer, modifier)
                    val nodeCompanion = ComposeUiNode.Companion
                    val constructor: () -> ComposeUiNode = nodeCompanion.Constructor
                    // Layout nodes can only be emitted when an applier is present; otherwise
                    // invalidApplier is called before any node is started.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // A new node is created only while the composer is inserting; during
                    // recomposition the existing node is reused. This pairs with endNode further
                    // down.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy and composition locals are applied through a_2.A, then
                    // the materialized modifier is set using the value c.v returns for the key
                    // hash.
                    val updater = Updater.constructor_impl(composer)
                    a_2.A(nodeCompanion, updater, policy, updater, currentCompositionLocalMap)
                    Updater.set_impl_2(updater, materialized, c.v(nodeCompanion, updater, hashCode, updater))
                    val boxScope: BoxScope = BoxScopeInstance
                    // The label is shown only when both states are false. If either state is true,
                    // the spinner is shown instead, for example while loading or while waiting.
                    if (!(loadingState.value as Boolean) && !(waitingState.value as Boolean)) {
                        // The two branches use distinct group keys, so switching from the label to
                        // the spinner replaces the group content rather than reusing it.
                        composer.startReplaceGroup(547194068)
                        val label = adInfo.label
                        val sp = TextUnitKt.getSp(18)
                        val bold = FontWeight.Companion.getBold()
                        // The ad label is drawn in 18 sp bold and centered through the box scope
                        // alignment.
                        TextKt.Text_Nvy7gAk(
                            label,
                            boxScope.align(modifierCompanion, alignmentCompanion.Center),
                            0L,
                            null,
                            sp,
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
                            1597440,
                            0,
                            262060
                        )
                        composer.endReplaceGroup()
                    } else {
                        composer.startReplaceGroup(546856757)
                        // The spinner is a white, 24 dp circular indicator with a 2 dp stroke,
                        // centered in the box.
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            boxScope.align(
                                SizeKt.size_3ABfNKs(modifierCompanion, Dp.constructor_impl(24.0f)),
                                alignmentCompanion.Center
                            ),
                            Color.Companion.getWhite_0d7_KjU(),
                            Dp.constructor_impl(2.0f),
                            0L,
                            0,
                            0.0f,
                            composer,
                            432,
                            56
                        )
                        composer.endReplaceGroup()
                    }
                    // This closes the node started by startReusableNode; every path through the
                    // branch reaches it once.
                    composer.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    // When execution is skipped, the whole group is left as it was and none of the
                    // states are read.
                    composer.skipToGroupEnd()
                }
                return y.a
            }
        }
    }
}
