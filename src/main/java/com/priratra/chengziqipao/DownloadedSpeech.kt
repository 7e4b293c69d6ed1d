/*
 * Pairs a SpeechChunk with a File as one comparable value.
 */
package com.priratra.chengziqipao

import java.io.File

data class DownloadedSpeech(
    val chunk: SpeechChunk,
    val file: File
)
