package com.priratra.chengziqipao

/** Text files bundled in the app's assets. */
object AssetTextLoader {
    /** The whole text of an asset; "" when it is missing or unreadable. */
    @JvmStatic
    fun readAssetText(name: String): String {
        val context = ActivityHolder.appContext ?: return ""
        return runCatching {
            context.assets.open(name).bufferedReader().use { it.readText() }
        }.getOrDefault("")
    }
}
