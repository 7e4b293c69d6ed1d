/*
 * Fetches a cover image through the shared Coil loader as a 384×384 software bitmap. If it loads,
 * the code sets it as the active player's artwork and refreshes that player's notification.
 */
package com.priratra.chengziqipao

import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import shared.AppGlobals

private class CoverImageLoader(private val imageUrl: String) {
    suspend fun load() {
        val request = ImageRequest.Builder(AppState.getAppContext())
            .data(imageUrl)
            .size(384, 384)
            .allowHardware(false)
            .build()
        // A thrown error or a non-success result gives null, so a failed load leaves the player
        // unchanged.
        val bitmap = runCatching {
            SingletonImageLoader.get(AppState.getAppContext()).execute(request)
        }.getOrNull()?.let { result ->
            (result as? SuccessResult)?.image?.toBitmap()
        }
        // Only apply the cover if it still belongs to the current URL
        val player = AppGlobals.activeViewModel
        if (bitmap != null && player != null && player.artworkUrl == imageUrl) {
            player.artwork = bitmap
            player.notificationManager?.invalidate()
        }
    }
}
