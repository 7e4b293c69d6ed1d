/*
 * Collects synthesized speech audio from a websocket into audioBuffer and counts down doneLatch
 * when the exchange ends. On open, it sends a config message and then the SSML request, each as
 * header lines, a blank line and a body. Binary frames tagged as audio have their payload
 * appended. A turn.end text message closes the socket. Failure and close also count down the
 * latch.
 */
package com.priratra.chengziqipao

import android.util.Log
import java.io.ByteArrayOutputStream
import java.util.UUID
import java.util.concurrent.CountDownLatch
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

class TtsWebSocketListener(
    private val ssmlText: String,
    private val audioBuffer: ByteArrayOutputStream,
    private val doneLatch: CountDownLatch,
) : WebSocketListener() {
    override fun onOpen(webSocket: WebSocket, response: Response) {
        val config =
            "{\"context\":{\"synthesis\":{\"audio\":{\"metadataoptions\":{\"sentenceBoundaryEnabled\":\"false\",\"wordBoundaryEnabled\":\"false\"},\"outputFormat\":\"audio-24khz-48kbitrate-mono-mp3\"}}}}"
        webSocket.send(
            "X-Timestamp:${EpisodeService.timestamp()}\r\n" +
                "Content-Type:application/json; charset=utf-8\r\n" +
                "Path:speech.config\r\n\r\n" +
                config,
        )

        // Removing the dashes leaves a 32-character hex request id.
        val requestId = UUID.randomUUID().toString().replace("-", "")
        val ssml =
            "X-RequestId:$requestId\r\n" +
                "Content-Type:application/ssml+xml\r\n" +
                "X-Timestamp:${EpisodeService.timestamp()}Z\r\n" +
                "Path:ssml\r\n\r\n" +
                ssmlText
        webSocket.send(ssml)
    }

    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        val data = bytes.toByteArray()
        // Two bytes or fewer cannot hold even the length prefix.
        if (data.size <= 2) return
        // Binary frames start with a two-byte big-endian header length
        val headerLength = ((data[0].toInt() and 0xff) shl 8) or (data[1].toInt() and 0xff)
        // Frames with no bytes after the header are skipped.
        if (data.size <= headerLength + 2) return
        val headerText = String(data, 2, headerLength, Charsets.UTF_8)
        // Both spellings of the path header are accepted.
        if ("Path:audio" in headerText || "Path: audio" in headerText) {
            audioBuffer.write(data, headerLength + 2, data.size - headerLength - 2)
        }
    }

    override fun onMessage(webSocket: WebSocket, text: String) {
        when {
            "Path:turn.end" in text || "Path: turn.end" in text -> {
                webSocket.close(1000, "Done")
                doneLatch.countDown()
            }

            // Other messages that mention an error are only logged and do not release the latch.
            text.contains("error", ignoreCase = true) -> {
                Log.w("ReaderTts", "Microsoft TTS message=${text.take(300)}")
            }
        }
    }

    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.w("ReaderTts", "Microsoft TTS socket failed code=${response?.code} date=${response?.header("Date")}", t)
        doneLatch.countDown()
    }

    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        // An empty buffer at close is logged to tell this case apart from a normal end of audio.
        if (audioBuffer.size() == 0) {
            Log.w("ReaderTts", "Microsoft TTS closed code=$code reason=$reason without audio")
        }
        doneLatch.countDown()
    }
}
