/*
 * ComposeDispatcher is one Function1 type that can act as many different one-argument lambdas. The
 * constructor captures up to three values and a caseIndex, and each invoke call casts those values
 * and its argument to the types the selected case expects. Cases 0 to 11 pass all four values to
 * helper functions. The later cases build lazy list or grid items, launch a reader task, seek
 * playback from a fraction or draw centred text. Any caseIndex outside 0 to 17 reaches the else
 * branch. Casts are checked only when invoke runs, so a caseIndex paired with values of the wrong
 * types fails there with ClassCastException.
 */
package androidx.compose.foundation

import android.content.Context
import androidx.activity.result.DisposeRunnable
import androidx.compose.foundation.border.BorderLogic
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListKeyLambda
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LongState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.drawText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import app.functions.TaggedFunction
import coil3.compose.AsyncImagePainter
import coil3.compose.internal.UtilsKt
import com.priratra.chengziqipao.ActivityHolder
import com.priratra.chengziqipao.AppScaffoldDisposable
import com.priratra.chengziqipao.AppScope
import com.priratra.chengziqipao.AppViewModel
import com.priratra.chengziqipao.CompactLayoutFlags
import com.priratra.chengziqipao.ContentTypeLambda
import com.priratra.chengziqipao.DigestEncoder
import com.priratra.chengziqipao.Episode
import com.priratra.chengziqipao.BookListStore
import com.priratra.chengziqipao.ItemContentLambda
import com.priratra.chengziqipao.ItemKeyLambda
import com.priratra.chengziqipao.SettingsStore
import com.priratra.chengziqipao.ReaderTaskCoroutine
import com.priratra.chengziqipao.TextChunk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

class ComposeDispatcher(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : Function1<Any?, Any?> {
    /**
     * Takes first as a String and forwards it unchanged; it suits cases 0 and 14 and the else
     * branch, which are the ones that cast first to String.
     */
    constructor(
        caseIndex: Int,
        first: String,
        second: Any?,
        third: Any?,
    ) : this(caseIndex = caseIndex, first = first as Any?, second = second, third = third)

    /**
     * The result is whatever the chosen branch produces, such as a helper's return value, a
     * launched Job or Unit, so callers must know which case they built.
     */
    override fun invoke(value: Any?): Any? =
        when (caseIndex) {
            0 -> BasicTooltipKt.c(first as String, second as CoroutineScope, third as BasicTooltipState, value as SemanticsPropertyReceiver)
            1 -> TextFieldSelectionState.k(first as kotlin.jvm.internal.d0, second as TextFieldSelectionState, third as kotlin.jvm.internal.d0, value as Offset)
            2 -> TextFieldSelectionStateKt.a(first as () -> Unit, second as TextFieldSelectionState, third as () -> Unit, value as Offset)
            3 -> TextFieldSelectionState_androidKt.d(first as TextFieldSelectionState, second as CoroutineScope, third as Context, value as TextContextMenuBuilderScope)
            4 -> Transformations.a(first as Function1<*, *>, second as Ref.ObjectRef<*>, third as MediatorLiveData<*>, value)
            5 -> LifecycleEffectKt.o(first as LifecycleOwner, second as Lifecycle.Event, third as State<*>, value as DisposableEffectScope)
            6 -> LifecycleEffectKt.p(first as LifecycleOwner, second as LifecycleStartStopEffectScope, third as Function1<*, *>, value as DisposableEffectScope)
            7 -> LifecycleEffectKt.l(first as LifecycleOwner, second as LifecycleResumePauseEffectScope, third as Function1<*, *>, value as DisposableEffectScope)
            8 -> BorderLogic.e(first as BorderLogic, second as RoundRect, third as Brush, value as DrawScope)
            9 -> BorderLogic.b(first as BorderLogic, second as Rect, third as Brush, value as DrawScope)
            10 -> UtilsKt.c(first as Painter, second as Painter, third as Painter, value as AsyncImagePainter.State)
            11 -> UtilsKt.a(first as Function1<*, *>, second as Function1<*, *>, third as Function1<*, *>, value as AsyncImagePainter.State)
            // Case 12 ignores the argument: it builds a key lambda over the three stores,
            // registers it in ActivityHolder.pendingCallbacks and only then wraps it for disposal,
            // so the callback is already listed before the disposable exists.
            12 ->
                AppScaffoldDisposable(
                    run {
                        val pendingNames = first as SnapshotStateList<*>
                        val favoriteStore = second as BookListStore
                        val prefsStore = third as SettingsStore
                        DisposeRunnable(
                            LazyListKeyLambda(6, pendingNames, favoriteStore, prefsStore).also(ActivityHolder.pendingCallbacks::add),
                            19,
                        )
                    },
                )
            // Case 13 fills a LazyGridScope with one item per name; an empty list adds no items.
            // Keys come from ItemKeyLambda, null keeps the default span, and the content lambda
            // captures the names, the second value and the layout flags.
            13 ->
                (first as List<*>).let { names ->
                    (value as LazyGridScope).items(
                        names.size,
                        ItemKeyLambda(DigestEncoder(2), names, 1),
                        null,
                        ContentTypeLambda(names, 0),
                        composableLambdaInstance(
                            -1117249557,
                            true,
                            ItemContentLambda(names, second as Function1<*, *>, third as CompactLayoutFlags, 0),
                        ) as @Composable LazyGridItemScope.(Int) -> Unit,
                    )
                }
            // Case 14 launches on the app-wide scope and returns the Job at once; the argument is
            // the String passed into the task, and second and first are handed over in swapped
            // order.
            14 -> AppScope.scope.launch(block = ReaderTaskCoroutine(second as TextChunk, first as String, third as File, value as String, null, 2))
            // Case 15 adds one lazy list item per episode, with stable keys, so items keep their
            // identity when the list is reordered.
            15 ->
                (first as List<*>).let { episodes ->
                    (value as LazyListScope).items(
                        episodes.size,
                        ItemKeyLambda(TaggedFunction(15), episodes, 3),
                        ContentTypeLambda(episodes, 4),
                        composableLambdaInstance(
                            2039820996,
                            true,
                            ItemContentLambda(episodes, second as Episode, third as Function1<*, *>, 2),
                        ) as @Composable LazyItemScope.(Int) -> Unit,
                    )
                }
            16 ->
                (first as AppViewModel).let { viewModel ->
                    (second as LongState).let { length ->
                        (third as MutableLongState).let { position ->
                            position.longValue = (length.longValue * value as Float).toLong()
                            viewModel.seekTo(position.longValue)
                        }
                    }
                    // The branch yields Unit explicitly rather than the value of the nested let
                    // calls.
                    Unit
                }
            17 ->
                (first as TextLayoutResult).let { inverseLayout ->
                    (second as TextLayoutResult).let { drawLayout ->
                        (third as State<*>).let { progress ->
                            (value as ContentDrawScope).run {
                                // Both layouts are positioned using inverseLayout's size, which
                                // centres them together. For example, a draw width of 300 and a
                                // text width of 100 give left = 100.
                                val width = inverseLayout.size.width
                                val height = inverseLayout.size.height
                                val left = (size.width - width) / 2f
                                val top = (size.height - height) / 2f
                                // Black drawLayout is painted first and white inverseLayout on top
                                // of it, at the same offset and with the same alpha; progress must
                                // hold a Number.
                                drawText(drawLayout, color = Color.Black.copy(alpha = (progress.value as Number).toFloat()), topLeft = Offset(left, top))
                                drawText(inverseLayout, color = Color.White.copy(alpha = (progress.value as Number).toFloat()), topLeft = Offset(left, top))
                            }
                        }
                    }
                }
            else ->
                (second as MutableState<*>).let { segments ->
                    val segmentList = segments.value as List<*>
                    (value as LazyListScope).items(
                        segmentList.size,
                        null,
                        ContentTypeLambda(segmentList, 6),
                        composableLambdaInstance(
                            802480018,
                            true,
                            ItemContentLambda(segmentList, first as String, third as Function1<*, *>, 3),
                        ) as @Composable LazyItemScope.(Int) -> Unit,
                    )
                }
        }
}
