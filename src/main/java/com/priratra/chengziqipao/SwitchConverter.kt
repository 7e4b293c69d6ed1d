/*
 * Acts as a single one-argument function whose behaviour is fixed by the kind chosen at
 * construction. Kinds are unrelated conversions: hex formatting, a paragraph indent, character
 * predicates, float curves, type projection text, kotlinx.serialization serializer lookup and
 * descriptor building, and JSON entry text. The argument is cast without a check, so a value of
 * the wrong type throws ClassCastException.
 */
package com.priratra.chengziqipao

import android.content.Context
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import b3.testChar
import c3.HtmlNode
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClass
import kotlin.reflect.KTypeProjection
import kotlin.reflect.KVariance
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.serializerOrNull
import x2.ElementFactory
import x5.ElementProvider
import y5.appendQuoted

/** 按 kind 选择对应的单参数转换逻辑。 */
@OptIn(InternalSerializationApi::class)
class SwitchConverter(val kind: Int) : Function1<Any?, Any?> {

    /**
     * Building from a TypeReference selects kind 19, and the reference itself is not kept.
     */
    constructor(typeReference: TypeReference) : this(19)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // A negative byte is formatted as unsigned, so -1 gives "ff" and 10 gives "0a".
            0 -> String.format("%02x", value as Byte)
            // The indent is two ideographic spaces.
            1 -> "\u3000\u3000" + (value as String)
            2 -> (value as BookSummary).id
            3 -> {
                // This kind only checks the cast and returns Unit.
                value as Boolean
                Unit
            }
            4 -> testChar(value as Char)
            5 -> Character.isLetter(value as Char)
            6 -> {
                val ch = value as Char
                // Kinds 6 to 8 reject different sets: 6 rejects '&', '<' and NUL; 7 rejects '<'
                // and NUL; 8 rejects tab, LF, FF, CR, space, '/' and '>'.
                ch != '&' && ch != '<' && ch != '\u0000'
            }
            7 -> {
                val ch = value as Char
                ch != '<' && ch != '\u0000'
            }
            8 -> {
                val ch = value as Char
                ch != '\t' && ch != '\n' && ch != '\u000C' && ch != '\r' &&
                    ch != ' ' && ch != '/' && ch != '>'
            }
            9 -> {
                val ch = value as Char
                ch >= '0' && ch <= '9'
            }
            10 -> testChar(value as Char)
            11 -> value == null
            12 -> ProcessTextApi23Impl.queryTextActions(value as Context)
            13 -> (value as HtmlNode).toText()
            14 -> (value as CoroutineContext.Element) as? CoroutineDispatcher
            // Kind 15 mirrors a fraction, so 0.3 gives 0.7; kind 16 returns its input unchanged.
            15 -> 1 - (value as Float)
            16 -> value
            // The input is clamped to 0 to 1 before the fifth root, so 0.5 gives about 0.87 and 2
            // gives 1; kind 18 applies the same to 1 minus x, so 0.75 gives about 0.76.
            17 -> Math.pow((value as Float).coerceIn(0.0f, 1.0f).toDouble(), 0.2).toFloat()
            18 -> Math.pow((1 - (value as Float)).coerceIn(0.0f, 1.0f).toDouble(), 0.2).toFloat()
            19 -> {
                val projection = value as KTypeProjection
                // A null variance is a star projection; otherwise an OUT projection of T renders
                // as "out T".
                val variance = projection.variance ?: return "*"
                val type = projection.type
                val typeName = (type as? TypeReference)?.asString(true) ?: type.toString()
                when (variance) {
                    KVariance.INVARIANT -> typeName
                    KVariance.IN -> "in $typeName"
                    KVariance.OUT -> "out $typeName"
                }
            }
            20 -> {
                val kClass = value as KClass<Any>
                // Kind 20 tries the class's own serializer first, then a PolymorphicSerializer for
                // interfaces, else null; kind 21 wraps the result as nullable and stays null when
                // none is found.
                kClass.serializerOrNull()
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
            }
            21 -> {
                val kClass = value as KClass<Any>
                val serializer: KSerializer<Any>? = kClass.serializerOrNull()
                    ?: if (kClass.java.isInterface) PolymorphicSerializer(kClass) else null
                serializer?.nullable
            }
            22 -> {
                val builder = value as ClassSerialDescriptorBuilder
                // The elements are added in this order, which fixes their indices from 0 to 4.
                builder.element("JsonPrimitive", ElementProvider(ElementFactory(1)))
                builder.element("JsonNull", ElementProvider(ElementFactory(2)))
                builder.element("JsonLiteral", ElementProvider(ElementFactory(3)))
                builder.element("JsonObject", ElementProvider(ElementFactory(4)))
                builder.element("JsonArray", ElementProvider(ElementFactory(5)))
                Unit
            }
            else -> {
                // The fallback also catches negative kinds and kinds above 22: the key goes
                // through appendQuoted, followed by ':' and the element's toString.
                val entry = value as Map.Entry<*, *>
                val key = entry.key as String
                val element = entry.value as JsonElement
                val builder = StringBuilder()
                appendQuoted(key, builder)
                builder.append(':').append(element).toString()
            }
        }
    }
}
