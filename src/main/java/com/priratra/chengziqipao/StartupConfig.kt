package com.priratra.chengziqipao

/** The configs the app starts with and where they came from. */
data class StartupConfig(
    val home: HomeConfig?,
    val listen: ListenConfig?,
    val event: Any?,
    val reading: Any?,
    val source: String,
    val remoteVersion: String,
    val localVersion: String,
    val hasRemote: Boolean,
)
