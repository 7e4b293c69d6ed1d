package com.priratra.chengziqipao

/**
 * The welfare tab's gate (rewarded views needed, views watched, texts, unlock state, page URLs)
 * and the tab layout that the welfare config sets (one '0'/'1' per MainTab entry, first tab).
 */
data class WelfareGateConfig(
    val totalCount: Int,
    val watchCount: Int,
    val title: String,
    val body: String,
    val buttonText: String,
    val adOpen: Boolean,
    val isUnlocked: Boolean,
    val urls: List<String>,
    val tabVisibility: String = "111111",
    val mainTabIndex: Int = 0,
)
