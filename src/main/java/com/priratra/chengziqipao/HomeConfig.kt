package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class HomeConfig(
    val version: Int = 0,
    val configName: String = "",
    val apiBase: String = ApiConfig.defaultApiBase(),
    val tabs: List<String> = emptyList()
) {
    constructor(tabs: List<String>) : this(version = 1, configName = "local_bookstore_config", apiBase = ApiConfig.defaultApiBase(), tabs = tabs)
}
