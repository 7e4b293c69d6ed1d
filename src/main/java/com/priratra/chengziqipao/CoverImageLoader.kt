package com.priratra.chengziqipao

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap

private class CoverImageLoader(private val imageUrl: String) {
    suspend fun load() {
        val request = ImageRequest.Builder(EpisodeService.context())
            .data(imageUrl)
            .size(384, 384)
            .allowHardware(false)
            .build()
        val bitmap = runCatching {
            SingletonImageLoader.get(EpisodeService.context()).execute(request)
        }.getOrNull()?.let { result ->
            (result as? SuccessResult)?.image?.toBitmap()
        }
        // Only apply the cover if it still belongs to the current URL
        if (bitmap != null && EpisodeService.currentUrl == imageUrl) {
            EpisodeService.cover = bitmap
            EpisodeService.refresh()
        }
    }
}
