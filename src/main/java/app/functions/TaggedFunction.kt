/*
 * Dispatches on a fixed integer kind to one of many two-argument behaviours: string and order
 * comparisons, key formatting, Compose icon and text bodies, coroutine context folding, thread
 * context element bookkeeping, and serializer lookup. A caller builds an instance with a kind and
 * hands it wherever a two-argument function is expected. Both arguments arrive untyped and each
 * branch casts them itself, so arguments of the wrong type throw ClassCastException at call time.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.functions

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ExpandMore
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.priratra.chengziqipao.AppContent
import com.priratra.chengziqipao.AppScaffold
import com.priratra.chengziqipao.ConfigSwitchLambda
import com.priratra.chengziqipao.Episode
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.parametrizedSerializerOrNull
import kotlinx.serialization.serializersForParameters
import ordering.Ordered

/**
 * One compiler-merged body for several arity-2 lambda parameters.
 */
class TaggedFunction(
    val kind: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Any kind above 27, or any negative kind, falls through to the else branch.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (kind) {
        // Orders longer strings first: comparing "ab" with "abcd" gives 4 - 2 = 2, which is
        // positive, so "abcd" sorts ahead.
        0 -> (p2 as String).length - (p1 as String).length
        // The result is the number, a colon, then each list item transformed and joined with "|".
        // An empty list gives just "3:" for p1 = 3.
        1 -> "${p1 as Int}:" + (p2 as List<*>).joinToString("|", transform = ConfigSwitchLambda(0))
        // In kinds 2 to 14, p1 must be the Composer and p2 the Int change flags.
        2 -> composable(p1, p2) { AppScaffold() }
        3 -> composable(p1, p2) {
            Text(
                text = "☰",
                color = Color(0xFF222222),
                fontSize = 24.sp,
            )
        }
        4 -> composable(p1, p2) {
            Icon(Icons.Rounded.ArrowBack, "返回", modifier = Modifier.size(30.dp))
        }
        5 -> composable(p1, p2) {
            Icon(
                imageVector = Icons.Rounded.Close,
                contentDescription = "关闭",
                modifier = Modifier.size(24.dp),
                tint = Color.White.copy(alpha = 0.9f),
            )
        }
        6 -> composable(p1, p2) { AppContent() }
        7 -> composable(p1, p2) { Icon(Icons.Rounded.ExpandMore, "返回", modifier = Modifier.size(38.dp)) }
        8 -> composable(p1, p2) { Icon(Icons.Rounded.Info, "详情", modifier = Modifier.size(30.dp)) }
        9 -> composable(p1, p2) { Icon(Icons.Rounded.Share, "分享", modifier = Modifier.size(30.dp)) }
        10 -> composable(p1, p2) { Icon(Icons.Rounded.Search, "搜索", modifier = Modifier.size(31.dp)) }
        11 -> composable(p1, p2) { Icon(Icons.Rounded.ArrowBack, "返回", tint = Color(0xFF333333)) }
        12 -> composable(p1, p2) { Icon(Icons.Rounded.ArrowBack, "返回", tint = Color(0xFF333333)) }
        13 -> composable(p1, p2) { Icon(Icons.Rounded.Search, "搜索", modifier = Modifier.size(30.dp)) }
        14 -> composable(p1, p2) { Icon(Icons.Rounded.ArrowBack, "返回") }
        // Joins index, id, source URL and title with underscores, with a null URL becoming empty.
        // Index 2, id 7, no URL and title "T" give "2_7__T".
        15 -> "${p1 as Int}_${(p2 as Episode).id}_${(p2 as Episode).sourcePageUrl.orEmpty()}_${(p2 as Episode).title}"
        // Sorts ascending by order().
        16 -> (p1 as Ordered).order() - (p2 as Ordered).order()
        17 -> p1 as Boolean
        18 -> p1 as CoroutineContext + p2 as CoroutineContext.Element
        19 -> p1 as CoroutineContext + p2 as CoroutineContext.Element
        20 -> p1 == p2
        21 -> (p1 as Int) + 1
        // Builds a comma-separated listing: "" and A give "A", then "A" and B give "A, B".
        22 -> (p2 as CoroutineContext.Element).let { element ->
            if ((p1 as String).isEmpty()) element.toString() else "$p1, $element"
        }
        // Any element with the same key is dropped, and the new one is appended.
        23 -> {
            val element = p2 as CoroutineContext.Element
            val removed = (p1 as CoroutineContext).minusKey(element.key)
            // If nothing else remained, the element stands alone with no wrapper.
            if (removed === EmptyCoroutineContext) element else {
                // keep the interceptor last so it is found quickly
                val interceptor = removed[ContinuationInterceptor]
                if (interceptor == null) CombinedContext(removed, element) else {
                    val left = removed.minusKey(ContinuationInterceptor)
                    if (left === EmptyCoroutineContext) CombinedContext(element, interceptor)
                    else CombinedContext(CombinedContext(left, element), interceptor)
                }
            }
        }
        // Counts thread context elements; other elements pass the accumulator through. Starting
        // from 0, the first element replaces the count with itself. A second one meets a non-Int,
        // so it is counted as 1 and yields 2.
        24 -> if (p2 is ThreadContextElement<*>) {
            val count = p1 as? Int ?: 1
            if (count == 0) p2 else count + 1
        } else p1
        // Keeps the first thread context element seen, otherwise returns null.
        25 -> p1 as ThreadContextElement<*>? ?: p2 as? ThreadContextElement<*>
        // Stores each element's saved value and the element itself at the same slot, then advances
        // i. It returns the same state for the next fold step.
        26 -> (p1 as ThreadState).apply {
            if (p2 is ThreadContextElement<*>) {
                values[i] = p2.updateThreadContext(context)
                elements[i++] = p2 as ThreadContextElement<Any?>
            }
        }
        // The !! throws if serializers for the type arguments cannot be built. The lambda reads
        // types[0], so it needs at least one type argument.
        27 -> {
            val types = p2 as List<KType>
            val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
            (p1 as KClass<Any>).parametrizedSerializerOrNull(serializers) { types[0].classifier }
        }
        else -> {
            val types = p2 as List<KType>
            val serializers = EmptySerializersModule().serializersForParameters(types, true)!!
            (p1 as KClass<Any>).parametrizedSerializerOrNull(serializers) { types[0].classifier }?.nullable
        }
    }

    // Runs a composable body with the composer and change flags passed in as the two arguments.
    private fun composable(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
    }
}
