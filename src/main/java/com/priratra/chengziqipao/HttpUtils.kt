package com.priratra.chengziqipao

import android.content.Context

/** HTTP identity of the app towards its own web pages. */
object HttpUtils {
    /** "<package>/<version name>", added after the WebView's own user agent. */
    fun buildUserAgent(context: Context): String {
        val version = runCatching {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        }.getOrNull().orEmpty()
        return "${context.packageName}/$version"
    }
}
