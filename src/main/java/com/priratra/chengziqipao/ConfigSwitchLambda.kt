/*
 * Bundles many unrelated one-argument callbacks into one Function1, where the constructor index
 * picks the branch. Each branch casts its argument to the type it expects, then either returns a
 * derived value or changes the argument and returns Unit. Cases 9, 10 and 11 form a chain: case 9
 * sets up a Ktor HttpClient and passes its OkHttp engine block to case 10, which passes the OkHttp
 * builder to case 11. The SpeechUiState cases return changed copies and leave the input untouched.
 * An argument of the wrong type throws ClassCastException.
 */
package com.priratra.chengziqipao

import android.widget.FrameLayout
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpRedirect
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import network.CustomDns
import okhttp3.OkHttpClient
import java.util.Locale

/**
 * Any arity not matched below, including negative values, falls to the final hex-reference branch.
 */
class ConfigSwitchLambda(private val arity: Int) : Function1<Any?, Any?> {
    // Each value of arity selects one of the small callbacks below.
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun invoke(x: Any?): Any? = when (arity) {
        0 -> BookListRow.keyFor(x as BookSummary)
        // Reads the first capture group as a decimal number, so "12" gives 12, while a missing
        // group or text like "1a" gives null.
        1 -> (x as MatchResult).groupValues.getOrNull(1)?.toIntOrNull(10)
        2 -> (x as BookSummary).id
        // For a Byte, %02x prints the unsigned value, so -1 gives "ff" and 10 gives "0a".
        3 -> String.format("%02x", x as Byte)
        4 -> {
            (x as HttpTimeout.HttpTimeoutCapabilityConfiguration).requestTimeoutMillis = 8000L
            Unit
        }
        5 -> {
            (x as HttpTimeout.HttpTimeoutCapabilityConfiguration).requestTimeoutMillis = 8000L
            Unit
        }
        6 -> {
            (x as HttpTimeout.HttpTimeoutCapabilityConfiguration).requestTimeoutMillis = 8000L
            Unit
        }
        7 -> (x as BookSummary).id
        8 -> {
            val scope = x as LazyGridItemSpanScope
            // Makes the item as wide as a full grid line, so in a three-column grid it spans all 3
            // columns.
            GridItemSpan(scope.maxLineSpan)
        }
        9 -> {
            val config = x as HttpClientConfig<OkHttpConfig>
            config.install(HttpRedirect)
            config.install(
                HttpTimeout,
                androidx.compose.ui.text.e(26) as HttpTimeout.HttpTimeoutCapabilityConfiguration.() -> Unit
            )
            config.install(
                ContentNegotiation,
                androidx.compose.ui.text.e(27) as ContentNegotiation.Config.() -> Unit
            )
            // The engine block is a new instance of this class with index 10, so the OkHttp
            // settings come from cases 10 and 11.
            config.engine(ConfigSwitchLambda(10) as OkHttpConfig.() -> Unit)
            Unit
        }
        10 -> {
            val config = x as OkHttpConfig
            config.config(ConfigSwitchLambda(11) as OkHttpClient.Builder.() -> Unit)
            Unit
        }
        11 -> {
            val builder = x as OkHttpClient.Builder
            // Installs the custom resolver for every request of this client, and the null cache
            // leaves responses uncached.
            builder.dns(CustomDns())
            builder.cache(null)
            Unit
        }
        12 -> {
            val builder = x as x5.g_2
            builder.b = true
            builder.a = true
            Unit
        }
        13 -> (x as SpeechUiState).copy(isLoading = false, isSpeaking = false)
        14 -> {
            val state = x as SpeechUiState
            // Unlike case 21, which resets to SpeechDefaults.firstIndex, this case moves
            // currentIndex back to resumeIndex.
            state.copy(isLoading = false, isSpeaking = false, currentIndex = state.resumeIndex)
        }
        15 ->
            String.format("%02x", x as Byte)
        16 ->
            String.format("%02x", x as Byte).uppercase(Locale.US)
        // Locale.US keeps the uppercasing the same on every device, so byte 0x1f always gives
        // "1F".
        17 -> String.format("%02x", x as Byte).uppercase(Locale.US)
        18 -> (x as SpeechUiState).copy(isLoading = false, isSpeaking = true)
        19 -> (x as SpeechUiState).copy(isLoading = true, isSpeaking = false)
        20 -> (x as SpeechUiState).copy(currentIndex = SpeechDefaults.firstIndex)
        21 -> (x as SpeechUiState).copy(isLoading = false, isSpeaking = false, currentIndex = SpeechDefaults.firstIndex)
        22 -> (x as SpeechUiState).copy(isLoading = false, errorMessage = "章节加载失败，请重试")
        23 -> (x as SpeechUiState).copy(isLoading = false, isSpeaking = false, errorMessage = "语音播放失败")
        24 -> {
            // Masking with 0xff maps a negative byte into 0..255, so -1 becomes 255 ("ff"), and
            // padStart turns 10 into "0a".
            val value = (x as Byte).toInt() and 0xff
            value.toString(16).padStart(2, '0')
        }
        25 -> {
            x as FrameLayout
            Unit
        }
        26 -> {
            val scope = x as DrawScope
            // Both circles sit partly outside the canvas: the first has radius 60 and is centred
            // 30 px past the right edge and 30 px above the top, and the second has radius 40 and
            // is centred 20 px left of the left edge.
            val centerX = scope.size.width + 30.0f
            scope.drawCircle(
                color = Color(0xFFFFD700).copy(alpha = 0.3f),
                radius = 120.0f / 2,
                center = Offset(centerX, -30.0f)
            )
            val centerY = scope.size.height - 100.0f
            scope.drawCircle(
                color = Color(0xFFFFD700).copy(alpha = 0.2f),
                radius = 80.0f / 2,
                center = Offset(-20.0f, centerY)
            )
            Unit
        }
        27 -> {
            val builder = x as x5.g_2
            builder.b = true
            builder.d = true
            Unit
        }
        28 -> {
            val match = x as MatchResult
            // Turns a decimal character reference into its character, so group "65" gives "A"; a
            // missing or non-numeric group keeps the whole matched text.
            match.groupValues.getOrNull(1)?.toIntOrNull(10)?.toChar()?.toString() ?: match.value
        }
        else -> {
            val match = x as MatchResult
            // Same as case 28, but the group is read as hexadecimal, so "41" gives "A".
            match.groupValues.getOrNull(1)?.toIntOrNull(16)?.toChar()?.toString() ?: match.value
        }
    }
}
