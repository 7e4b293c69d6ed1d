/*
 * One-argument function object: the constructor value b picks a case, and each case casts the two
 * captured values and the call argument and acts on them. Most cases pass all three straight to a
 * Compose, lifecycle or serialization helper and return its result. The remaining cases update
 * playback or slider state, register lazy list items, cancel a posted handler callback, or add key
 * and value elements to a descriptor builder, and they return Unit. The same instance repeats its
 * action on the same captured objects every call; only the argument changes.
 */
package androidx.compose.animation.core

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.style.StyleOuterNode
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManagerKt
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.composer.gapbuffer.changelist.Operations
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.viewmodel.ViewModelStoreProvider
import androidx.lifecycle.viewmodel.compose.RememberViewModelStoreOwnerKt
import androidx.lifecycle.viewmodel.compose.RememberViewModelStoreProviderKt
import androidx.savedstate.serialization.SavedStateConfiguration
import com.google.common.util.concurrent.u
import com.priratra.chengziqipao.BookListItemContent
import com.priratra.chengziqipao.ItemContentLambda
import com.priratra.chengziqipao.ItemContentType
import com.priratra.chengziqipao.ListenPlaybackSnapshot
import com.priratra.chengziqipao.PlaybackController
import coroutines.CoroutineScope
import descriptors.DescriptorBuilder
import dispatch.HandlerDispatcher
import kotlin.jvm.internal.e0_2
import kotlinx.serialization.KSerializer

@Suppress("UNCHECKED_CAST")
class h_2(
    @JvmField val c: Any?,
    @JvmField val d: Any?,
    @JvmField val b: Int
) : (Any?) -> Any? {

    /**
     * A captured value or argument of the wrong type for its case throws ClassCastException, and
     * any b above 27 takes the final branch.
     */
    override fun invoke(arg: Any?): Any? {
        return when (b) {
            // Cases 0 to 21 and case 27 return the helper's result unchanged, and several of them
            // receive a DisposableEffectScope as the argument.
            0 -> InfiniteTransitionKt.b(
                c as InfiniteTransition,
                d as InfiniteTransition.TransitionAnimationState<*, *>,
                arg as DisposableEffectScope
            )
            // Here the argument is an AnimationScope, unlike the DisposableEffectScope taken by
            // most of the animation cases.
            1 -> SuspendAnimationKt.c(c as (Any?, Any?) -> Any?, d as TwoWayConverter<*, *>, arg as AnimationScope<*, *>)
            2 -> Transition.b(c as CoroutineScope, d as Transition<*>, arg as DisposableEffectScope)
            3 -> TransitionKt.c(c as SeekableTransitionState<*>, d as CoroutineScope, arg as DisposableEffectScope)
            4 -> TransitionKt.f(c as Transition<*>, d as Transition<*>, arg as DisposableEffectScope)
            5 -> TransitionKt.i(c as Transition<*>, d as Transition<*>.DeferredAnimation<*, *>, arg as DisposableEffectScope)
            6 -> {
                val scope = d as CoroutineScope
                val function = arg as () -> Any?
                TransitionKt.b(c, scope, function)
            }
            7 -> TransitionKt.h(
                c as Transition<*>,
                d as Transition<*>.TransitionAnimationState<*, *>,
                arg as DisposableEffectScope
            )
            8 -> ContextMenuAreaKt.c(c as () -> Any?, d as ContextMenuState, arg as Offset)
            9 -> StyleOuterNode.a(c as e0_2, d as StyleOuterNode, arg as TraversableNode)
            10 -> SelectionContainerKt.l(c as CoroutineScope, d as Clipboard, arg as AnnotatedString)
            11 -> SelectionManager.b(c as SelectionManager, d as (Any?) -> Any?, arg as Selection)
            12 -> SelectionManagerKt.b(c as SelectionManager, d as ContextMenuState, arg as ContextMenuScope)
            13 -> SelectionManager_androidKt.h(c as SelectionManager, d as Context, arg as TextContextMenuBuilderScope)
            // Cases 14 and 15 have the same shape for two different Operations classes: the
            // operations object, a string and the raw argument.
            14 -> Operations.a(c as Operations, d as String, arg)
            15 -> androidx.compose.runtime.composer.linkbuffer.changelist.Operations.a(
                c as androidx.compose.runtime.composer.linkbuffer.changelist.Operations,
                d as String,
                arg
            )
            // Case 16 passes the Parcel, the class loader and an argument that may be a null Int.
            16 -> `SnapshotStateList$Companion$CREATOR$1`.a(c as Parcel, d as ClassLoader, arg as Int?)
            17 -> FontFamilyResolverImpl.c(c as FontFamilyResolverImpl, d as TypefaceRequest, arg as (Any?) -> Any?)
            18 -> TypefaceRequestCache.a(c as TypefaceRequestCache, d as TypefaceRequest, arg as TypefaceResult)
            // Both c and the argument are EditCommand values, with the processor placed between
            // them in the helper call.
            19 -> EditProcessor.a(c as EditCommand, d as EditProcessor, arg as EditCommand)
            20 -> RememberViewModelStoreOwnerKt.a(c as ViewModelStoreProvider, d, arg as DisposableEffectScope)
            21 -> RememberViewModelStoreProviderKt.a(c as Lifecycle, d as ViewModelStoreProvider, arg as DisposableEffectScope)
            22 -> {
                val controller = c as PlaybackController
                val state = d as MutableState<Any?>
                val value = arg as Float
                // The state is written before the controller is told, so the new value stays in
                // state even if updateProgress throws; for example, 0.25f goes to both.
                state.value = value
                controller.updateProgress(value)
                Unit
            }
            23 -> {
                val list = c as List<*>
                val callback = d as (Any?) -> Any?
                val scope = arg as LazyListScope
                // Registers one lazy item per list element, with no keys. The content type and the
                // content lambda both capture the list, and the content lambda also captures the
                // callback.
                scope.items(
                    list.size,
                    null,
                    ItemContentType(list, 2),
                    composableLambdaInstance(802480018, true, BookListItemContent(list, callback, 1))
                        as Function4<LazyItemScope, Int, Composer, Int, Unit>
                )
                Unit
            }
            24 -> {
                val state = c as MutableState<Any?>
                val floatState = d as MutableFloatState
                val value = arg as Float
                // Every change sets the flag to true and gives the float state the new value.
                state.value = true
                floatState.floatValue = value
                Unit
            }
            25 -> {
                val snapshot = c as ListenPlaybackSnapshot
                val state = d as MutableState<*>
                val scope = arg as LazyListScope
                val episodes = snapshot.episodes
                // Works like case 23 but over the snapshot's episodes; the item content also
                // captures the snapshot and the state.
                scope.items(
                    episodes.size,
                    null,
                    ItemContentType(episodes, 3),
                    composableLambdaInstance(2039820996, true, ItemContentLambda(episodes, snapshot, state, 1))
                        as Function4<LazyItemScope, Int, Composer, Int, Unit>
                )
                Unit
            }
            26 -> {
                val dispatcher = c as HandlerDispatcher
                val task = d as u
                // Removes any pending posts of task from the dispatcher's handler; nothing happens
                // if none are queued.
                dispatcher.handler.removeCallbacks(task)
                Unit
            }
            // Restores from the Bundle argument using the captured serializer and configuration,
            // and returns the helper's result.
            27 -> SerializableSaverKt.a(c as KSerializer<*>, d as SavedStateConfiguration, arg as Bundle)
            else -> {
                val keySerializer = c as KSerializer<*>
                val valueSerializer = d as KSerializer<*>
                val builder = arg as DescriptorBuilder
                // Elements are added key first, then value, so they get indices 0 and 1; this
                // order must stay fixed for anything that reads them by index.
                DescriptorBuilder.element(builder, "key", keySerializer.descriptor)
                DescriptorBuilder.element(builder, "value", valueSerializer.descriptor)
                Unit
            }
        }
    }
}
