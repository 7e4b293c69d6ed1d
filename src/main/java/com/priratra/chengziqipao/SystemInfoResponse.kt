/*
 * Serializable settings payload. Every field has a default, so missing keys decode as empty
 * strings or empty maps instead of failing.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SystemInfoResponse(
    @SerialName("app_id") val app_id: String = "",
    @SerialName("app_key") val app_key: String = "",
    @SerialName("rewarded_video") val rewarded_video: Map<String, String> = emptyMap(),
    val interstitial: Map<String, String> = emptyMap(),
    val banner: Map<String, String> = emptyMap(),
    val splash: Map<String, String> = emptyMap()
)
