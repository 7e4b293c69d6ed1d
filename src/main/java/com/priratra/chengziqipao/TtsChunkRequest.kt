package com.priratra.chengziqipao

import java.io.File

/** One chunk handed to AudioPlaybackJob: its place in the chapter's chunk list and its audio file. */
data class TtsChunkRequest(
    val index: Int,
    val chunk: SpeechChunk,
    val file: File
)
