/*
 * No-argument function object that holds two captured values and a case number b. Each call casts
 * both values to the types that case expects and runs one action: forwarding to a library helper,
 * updating Compose state, firing UI callbacks, drawing a paginated page, rendering a page flip
 * with its shadow, or building a serialization descriptor or a name map. The fields never change,
 * so every call on the same instance repeats the same action on the same objects. Cases 0 to 6 and
 * 19 return the helper's result, 21 returns a descriptor builder and the final branch returns a
 * name map; all other cases return Unit.
 */
package androidx.compose.animation.core

import android.graphics.Canvas
import android.graphics.Paint
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.retain.RetainKt
import androidx.compose.runtime.retain.RetainedValueHolder
import androidx.compose.runtime.retain.RetainedValuesStore
import androidx.compose.runtime.tooling.CompositionErrorContextImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.window.reflection.ReflectionUtils
import channels.ValueChannel
import coil3.ComponentRegistry
import coil3.fetch.Fetcher
import collections.CollectionsUtil
import collections.EmptyMap
import collections.MapsUtil
import com.priratra.chengziqipao.BookDetail
import com.priratra.chengziqipao.BookSummary
import com.priratra.chengziqipao.Category
import com.priratra.chengziqipao.GradientLambda
import com.priratra.chengziqipao.HomeConfigTab
import com.priratra.chengziqipao.HttpClients
import com.priratra.chengziqipao.MainTab
import com.priratra.chengziqipao.PageEpisode
import com.priratra.chengziqipao.PlayerHolder
import com.priratra.chengziqipao.SelectedEntry
import com.priratra.chengziqipao.SuspendActionLambda
import com.priratra.chengziqipao.TabHeader
import coroutines.Async
import coroutines.CoroutineScope
import descriptors.SerialNames
import flex.FlexContainer
import java.lang.reflect.Method
import jsonhelpers.SerialDescriptorHelper
import jsonnames.JsonNamesAnnotation
import jsonnames.JsonNamingContext
import kotlinx.serialization.descriptors.SerialDescriptor
import flex.FlexLine
import matching.AdPlacementStore
import okhttp3.OkHttpClient
import org.peyilo.libreadview.basic.page.ReadBody
import jallavo.FlipRenderState
import serialization.JsonNamingException
import serializers.EnumDescriptorBuilder
import serializers.EnumSerializerSource
import styling.PageStyle
import support.BookDetailMapper
import support.DataType
import text.PatternHolder

@Suppress("UNCHECKED_CAST")
class b(
    @JvmField val c: Any?,
    @JvmField val d_3: Any?,
    @JvmField val b: Int
) : () -> Any? {

    /**
     * A captured value of the wrong type for its case throws ClassCastException.
     */
    override fun invoke(): Any? {
        return when (b) {
            // Cases 0 to 6 only cast, pass both values to a library helper and return whatever it
            // returns.
            0 -> AnimateAsStateKt.a(c as ValueChannel, d_3)
            1 -> LazyStaggeredGridItemProviderKt.a(c as State<*>, d_3 as LazyStaggeredGridState)
            2 -> SelectionManager_androidKt.f(c as SelectionManager, d_3 as MutableState<*>)
            3 -> TextFieldSelectionManager_androidKt.k(c as TextFieldSelectionManager, d_3 as MutableState<*>)
            4 -> RetainKt.a(c as RetainedValueHolder<*>, d_3 as RetainedValuesStore)
            5 -> CompositionErrorContextImpl.a(c as CompositionErrorContextImpl, d_3)
            6 -> ComponentRegistry.Builder.d(c as Fetcher.Factory<*>, d_3 as DataType)
            7 -> {
                val summary = c as BookSummary
                val state = d_3 as MutableState<Any?>
                val sourceUrl = summary.sourceUrl
                // The state receives a new PageEpisode made from the summary's id, the flag false,
                // its type and the summary itself.
                state.value = if (sourceUrl != null && !sourceUrl.isBlank() && summary.type == "audio")
                    PageEpisode(summary.id, false, summary.type, summary)
                else
                    PageEpisode(summary.id, false, summary.type, summary)
                Unit
            }
            // Cases 8 and 9 hand a tab to a one-argument callback: 8 passes the MainTab itself,
            // and 9 passes only the HomeConfigTab's title.
            8 -> {
                (c as (Any?) -> Any?).invoke(d_3 as MainTab)
                Unit
            }
            9 -> {
                (c as (Any?) -> Any?).invoke((d_3 as HomeConfigTab).title)
                Unit
            }
            10 -> {
                val controller = c as SoftwareKeyboardController?
                val requester = d_3 as FocusRequester
                // Any Throwable from requestFocus is swallowed so that showing the keyboard still
                // runs; a null controller skips only the show call.
                try {
                    requester.requestFocus()
                } catch (e: Throwable) {
                }
                controller?.show()
                Unit
            }
            11 -> {
                val function = c as (Any?, Any?) -> Any?
                val header = d_3 as TabHeader
                // The label goes first, and the second argument joins the literal prefix with the
                // tab id, so a tabId of 7 gives "audio-tab:7".
                function.invoke(header.label, "audio-tab:" + header.tabId)
                Unit
            }
            12 -> {
                val entry = c as SelectedEntry
                val state = d_3 as MutableState<Any?>
                val id = entry.id
                val client: OkHttpClient = HttpClients.client
                // The entry's id is removed from the shared player holder, and then the selection
                // state is cleared to null.
                PlayerHolder.instance.remove(id)
                state.value = null
                Unit
            }
            13 -> {
                val function = c as (Any?) -> Any?
                val value = (d_3 as MutableState<*>).value as BookDetail?
                if (value != null) {
                    // The callback is skipped when the state holds no BookDetail; otherwise it
                    // gets the detail mapped to a summary.
                    function.invoke(BookDetailMapper.toSummary(value))
                }
                Unit
            }
            14 -> {
                val scope = c as CoroutineScope
                val state = d_3 as LazyListState
                // Starts a coroutine in the given scope that runs SuspendActionLambda over the
                // list state; the call returns without waiting for it.
                Async.launch(scope, null, null, SuspendActionLambda(state, null), 3)
                Unit
            }
            15 -> {
                // Writes the captured category into the state, so every call of this instance
                // writes the same object.
                val category = c as Category
                (d_3 as MutableState<Any?>).value = category
                Unit
            }
            16 -> {
                val function = c as (Any?, Any?) -> Any?
                val detail = d_3 as BookDetail
                // The callback gets the mapped summary with its type forced to "audio", along with
                // the detail's episodes converted to a list.
                function.invoke(
                    BookDetailMapper.toSummary(detail).copy(type = "audio"),
                    CollectionsUtil.toList(detail.episodes)
                )
                Unit
            }
            17 -> {
                val function = c as () -> Any?
                (d_3 as MutableState<Any?>).value = false
                function.invoke()
                Unit
            }
            18 -> {
                val body = c as ReadBody
                val canvas = d_3 as Canvas
                // Nothing is drawn unless body.c and body.b are both non-null; body.c must then be
                // a FlexContainer whose style is a PageStyle.
                val drawer = body.c
                if (drawer != null) {
                    val page = body.b
                    if (page != null) {
                        val container = drawer as FlexContainer
                        val items = page.items
                        val size = items.size
                        var i = 0
                        // Index loops walk the page items. Only FlexLine entries draw, and each
                        // node's kind is drawn as text at x = basis, y = grow.
                        while (i < size) {
                            val item = items[i]
                            i++
                            if (item is FlexLine) {
                                val style = container.style as PageStyle
                                // Wrapped lines use the style's wrapPaint, and all other lines use
                                // its plainPaint.
                                val paint: Paint = if (item.wrap) style.wrapPaint else style.plainPaint
                                val nodes = item.itemList
                                val nodeCount = nodes.size
                                var j = 0
                                while (j < nodeCount) {
                                    val node = nodes[j]
                                    j++
                                    canvas.drawText(node.kind.toString(), node.basis, node.grow, paint)
                                }
                            }
                        }
                    }
                }
                Unit
            }
            19 -> {
                val holder = c as PatternHolder
                val sequence = d_3 as CharSequence
                val matcher = holder.pattern.matcher(sequence)
                AdPlacementStore.findMatch(matcher, 0, sequence)
            }
            20 -> {
                val canvas = c as Canvas
                val flip = d_3 as FlipRenderState
                val nextPath = flip.nextPagePath
                // The flip is drawn in three clipped layers: the next page under nextPagePath, the
                // current page under currentPagePath, then the back of the current page under
                // backPagePath. Later layers paint over earlier ones where the clips overlap.
                val save = canvas.save()
                canvas.clipPath(nextPath)
                // Each layer saves the canvas and restores to that count in finally, so one
                // layer's clip never limits the next, even when a null bitmap makes the !! throw.
                try {
                    val next = flip.nextBitmap!!
                    // The next page is drawn as a flat bitmap at the origin, followed by the
                    // underlay, inside the same clip.
                    canvas.drawBitmap(next, 0.0f, 0.0f, null)
                    flip.drawUnderlay(canvas)
                } finally {
                    canvas.restoreToCount(save)
                }
                val currentPath = flip.currentPagePath
                val save1 = canvas.save()
                canvas.clipPath(currentPath)
                try {
                    val current = flip.currentBitmap!!
                    // The current page is warped over a meshWidth by meshHeight grid, and
                    // currentVerts must hold at least (meshWidth + 1) × (meshHeight + 1) × 2
                    // floats.
                    canvas.drawBitmapMesh(current, flip.meshWidth, flip.meshHeight, flip.currentVerts, 0, null, 0, null)
                } finally {
                    canvas.restoreToCount(save1)
                }
                val backPath = flip.backPagePath
                val save2 = canvas.save()
                canvas.clipPath(backPath)
                try {
                    val current = flip.currentBitmap!!
                    // The back side reuses the current bitmap with backVerts and draws through
                    // backPaint, whose value must be a Paint.
                    canvas.drawBitmapMesh(
                        current, flip.meshWidth, flip.meshHeight, flip.backVerts, 0, null, 0,
                        flip.backPaint.value as Paint
                    )
                } finally {
                    canvas.restoreToCount(save2)
                }
                val bezierEnd = flip.bezierEnd
                val matrix = flip.shadowMatrix
                val bezierStart = flip.bezierStart
                // The whole shadow step is skipped when the shadow width is exactly 0.
                if (flip.shadowWidth() != 0.0f) {
                    if (flip.shadowBitmap == null) {
                        // The shadow bitmap is created once and cached on the flip state, so later
                        // frames reuse it.
                        flip.shadowBitmap = FlipRenderState.createShadowBitmap(flip, GradientLambda(18), 1)
                    }
                    val control = flip.controlPoint
                    val dx = control.x - bezierStart.x
                    // This is the angle of the line from bezierStart to the control point, in
                    // degrees, minus 90. For example, a control point straight to the right (dy 0,
                    // dx > 0) gives atan2 0 and an angle of −90.
                    val angle = Math.toDegrees(
                        Math.atan2((control.y - bezierStart.y).toDouble(), dx.toDouble())
                    ).toFloat() - 90.0f
                    val width = flip.shadowWidth()
                    val shadow = flip.shadowBitmap!!
                    // The x scale turns the bitmap's width into the shadow width, e.g. 30 / 10 =
                    // 3. The y scale below is the start-to-end distance, e.g. ends 3 and 4 apart
                    // give 5.
                    val scaleX = width / shadow.width
                    val corner = flip.corner()
                    val length = Math.hypot(
                        (bezierEnd.x - bezierStart.x).toDouble(),
                        (bezierEnd.y - bezierStart.y).toDouble()
                    ).toFloat()
                    val ordinal = corner.ordinal
                    // Corner ordinal 0 rotates by the angle and anchors at bezierStart. Ordinal 1
                    // rotates by angle + 180 and anchors at bezierEnd. Any other corner is only
                    // scaled and moved to bezierStart.
                    if (ordinal != 0) {
                        if (ordinal != 1) {
                            // Resetting first keeps earlier frames' transforms from piling up.
                            // Scaling and rotating happen about the origin before the translate,
                            // so the bitmap's top-left lands on the anchor point.
                            matrix.reset()
                            matrix.postScale(scaleX, length)
                            matrix.postTranslate(bezierStart.x, bezierStart.y)
                        } else {
                            matrix.reset()
                            matrix.postScale(scaleX, length)
                            matrix.postRotate(angle + 180.0f)
                            matrix.postTranslate(bezierEnd.x, bezierEnd.y)
                        }
                    } else {
                        matrix.reset()
                        matrix.postScale(scaleX, length)
                        matrix.postRotate(angle)
                        matrix.postTranslate(bezierStart.x, bezierStart.y)
                    }
                    val shadowPath = flip.shadowPath
                    val save3 = canvas.save()
                    // The shadow is clipped to shadowPath and restored in finally, like the page
                    // layers.
                    canvas.clipPath(shadowPath)
                    try {
                        val shadowBitmap = flip.shadowBitmap!!
                        canvas.drawBitmap(shadowBitmap, matrix, null)
                    } finally {
                        canvas.restoreToCount(save3)
                    }
                }
                Unit
            }
            21 -> {
                val source = c as EnumSerializerSource
                val serialName = d_3 as String
                val values = source.values
                // Creates an enum descriptor under the given serial name, sized to the value
                // count, and adds one element per value name in the values' order.
                val descriptor = EnumDescriptorBuilder(serialName, values.size)
                for (value in values) {
                    descriptor.addElement(value.name, false)
                }
                descriptor
            }
            22 -> ReflectionUtils.a(c as Class<*>, d_3 as Method)
            else -> {
                val descriptor = c as SerialDescriptor
                val naming = d_3 as JsonNamingContext
                // Maps each alternative JSON name to the index of the element that declares it;
                // LinkedHashMap keeps the names in declaration order.
                val map: MutableMap<String, Int> = LinkedHashMap()
                // prepareNaming runs on the descriptor and the naming context before any element
                // is read.
                SerialDescriptorHelper.prepareNaming(descriptor, naming)
                val count = descriptor.elementsCount
                for (i in 0 until count) {
                    val annotations: Iterable<*> = descriptor.getElementAnnotations(i)
                    val list = ArrayList<Any?>()
                    for (annotation in annotations) {
                        if (annotation is JsonNamesAnnotation) {
                            list.add(annotation)
                        }
                    }
                    // An element's names are used only when exactly one JsonNamesAnnotation is
                    // present; elements with none or with several are ignored.
                    val namesAnnotation = (if (list.size == 1) list[0] else null) as JsonNamesAnnotation?
                    if (namesAnnotation != null) {
                        val names: Array<String>? = namesAnnotation.names
                        if (names != null) {
                            for (name in names) {
                                val entity: String
                                // The error text says enum value for ENUM descriptors and property
                                // for every other kind.
                                if (descriptor.kind == SerialNames.ENUM) {
                                    entity = "enum value"
                                } else {
                                    entity = "property"
                                }
                                // A name that is already taken throws and names both elements. For
                                // example, if element 0 has names a and b and element 1 has b, the
                                // check fails on element 1's b and points back at element 0. A
                                // name repeated within one element's own list also fails, naming
                                // that element twice.
                                if (map.containsKey(name)) {
                                    throw JsonNamingException(
                                        "The suggested name '" + name + "' for " + entity + " " +
                                            descriptor.getElementName(i) + " is already one of the names for " +
                                            entity + " " +
                                            descriptor.getElementName((MapsUtil.valueFor(name, map) as Number).toInt()) +
                                            " in " + descriptor
                                    )
                                }
                                map.put(name, i)
                            }
                        }
                    }
                }
                // When no names were found, the shared EmptyMap instance is returned instead of
                // the empty LinkedHashMap.
                if (map.isEmpty()) EmptyMap.instance else map
            }
        }
    }
}
