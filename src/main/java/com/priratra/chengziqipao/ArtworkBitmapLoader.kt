/*
 * Loads a cover image through Coil's shared image loader as a 384×384 software bitmap. The result
 * is used only if the request succeeded and the adapter's artwork URL still equals this loader's
 * URL. In that case the bitmap is stored on the adapter first, and then the notification callback
 * receives it on the main thread.
 */
package com.priratra.chengziqipao

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.PlayerNotificationManager
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.request.allowHardware
import coil3.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 媒体通知封面加载：以 384×384、关闭硬件位图的方式加载封面，
 * 成功且仍是当前封面时缓存位图并在主线程回调。
 */
@UnstableApi
internal class ArtworkBitmapLoader(
    private val context: Context,
    private val imageUrl: String,
    private val adapter: AppViewModel,
    private val callback: PlayerNotificationManager.BitmapCallback
) {
    suspend fun load() {
        val request = ImageRequest.Builder(context)
            .data(imageUrl)
            .size(384, 384)
            .allowHardware(false)
            .build()

        // 加载失败时不回调，保留默认封面。
        val bitmap = runCatching { SingletonImageLoader.get(context).execute(request) }
            .getOrNull()
            ?.let { it as? SuccessResult }
            ?.image
            ?.toBitmap()

        // 仅当加载期间封面地址未变时才采用结果。
        if (bitmap != null && imageUrl == adapter.artworkUrl) {
            adapter.artwork = bitmap
            // The callback is switched onto the main dispatcher, whichever dispatcher load() was
            // called from.
            withContext(Dispatchers.Main) { callback.onBitmap(bitmap) }
        }
    }
}
