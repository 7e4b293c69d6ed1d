/*
 * Returns one freshly computed value per call from a fixed table keyed by id. The values include
 * kotlinx serializers for app data lists, sets and maps, SharedPreferences handles, preset Paint
 * objects, scratch arrays, a Unit serial descriptor, and the results of helper calls. Nothing is
 * cached here, so each invoke runs its branch again.
 */
package com.priratra.chengziqipao

import android.graphics.Color
import android.graphics.Paint
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/** 延迟默认值工厂：[id] 选择要创建的对象。 */
@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
class DefaultValueFactory(val id: Int) : Function0<Any?> {
    /**
     * Ignores its argument and always fixes id to 24, so invoke returns the kotlin.Unit object
     * descriptor.
     */
    constructor(serializer: w5.a1_2) : this(24)

    /**
     * Any id outside 0 to 28, including a negative one, falls to the else branch.
     */
    override fun invoke(): Any? = when (id) {
        0 -> ListSerializer(HomeConfigSectionTab.serializer())
        1 -> ListSerializer(HomeConfigBanner.serializer())
        2 -> ListSerializer(HomeConfigSection.serializer())
        3 -> ListSerializer(ListenConfigItem.serializer())
        4 -> {
            // Id 4 runs the refresh only for its side effect and then yields Unit rather than a
            // value.
            StaticUrlValues.refresh()
            Unit
        }
        5 -> ListSerializer(LocalBookRecord.serializer())
        6 -> SetSerializer(String.serializer())
        7 -> EpisodeService.createDefault()
        // Yields null while ContextHolder.context is null; mode 0 opens the file in private mode.
        8 -> ContextHolder.context?.getSharedPreferences("library_prefs", 0)
        9 -> ContextHolder.context?.getSharedPreferences("bookstore_launch_prefs", 0)
        10 -> MapSerializer(String.serializer(), String.serializer())
        // Ids 10 through 14 build the same String-to-String map serializer as id 10.
        11, 12, 13, 14 -> MapSerializer(String.serializer(), String.serializer())
        // Fixed-size scratch buffers: 512 null String slots here, and 2048 chars for id 16.
        15 -> arrayOfNulls<String>(512)
        16 -> CharArray(2048)
        17 -> e3.c()
        18 -> {
            val builder: c3.t = c3.d0()
            builder.e = ""
            c3.v(builder, c3.u::class)
        }
        // Ids 19 to 23 each return a new Paint, so callers may change one without affecting
        // another.
        19 -> Paint().apply { style = Paint.Style.FILL }
        20 -> Paint().apply { textSize = 15f; color = Color.RED }
        21 -> Paint().apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.BLACK }
        22 -> Paint().apply { color = Color.BLACK; strokeWidth = 3f }
        23 -> Paint().apply { color = Color.BLACK; textSize = 32f }
        24 -> buildSerialDescriptor("kotlin.Unit", StructureKind.OBJECT)
        25 -> LocalSavedStateRegistryOwnerKt.a()
        // Each id maps to a charset name passed to x2.b.a; unmatched ids use "UTF-16".
        26 -> x2.b.a("UTF-8")
        27 -> x2.b.a("US-ASCII")
        28 -> x2.b.a("ISO-8859-1")
        else -> x2.b.a("UTF-16")
    }
}
