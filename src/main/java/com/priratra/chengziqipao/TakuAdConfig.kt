package com.priratra.chengziqipao

// ====== 接入配置 ======
data class TakuAdConfig(
    val appId: String,
    val appKey: String,
    val rewardedVideoId: String,
    val interstitialId: String,
    val bannerId: String,
    val buttonCooldown: Int = 0,
)
