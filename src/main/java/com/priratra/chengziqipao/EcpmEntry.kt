package com.priratra.chengziqipao

/** One banner of BannerAdManager's batch with its eCPM, for dropping the lowest-paying banners. */
class EcpmEntry {
    var index: Int = 0
    var ecpm: Double = 0.0
}
