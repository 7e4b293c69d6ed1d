/*
 * Serializable home page configuration holding a version, a name, an API base and tabs, with a
 * secondary constructor for building a local tab-only config.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

/**
 * Fields missing from decoded JSON take these defaults, so apiBase comes from
 * AppState.getNovelApiBase() at that moment.
 */
@Serializable
data class HomeConfig(
    val version: Int = 0,
    val configName: String = "",
    val apiBase: String = AppState.getNovelApiBase(),
    val tabs: List<HomeConfigTab> = emptyList()
) {
    /**
     * Builds a config from tabs alone, fixing version to 1 and the name to local_bookstore_config.
     */
    constructor(tabs: List<HomeConfigTab>) : this(version = 1, configName = "local_bookstore_config", apiBase = AppState.getNovelApiBase(), tabs = tabs)
}
