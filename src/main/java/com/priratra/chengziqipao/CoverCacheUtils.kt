/*
 * Holds helpers for cover images and cached chapter files. loadCoverInfo fetches a cover through
 * the app-wide Coil loader with memory caching off. It reports pixel size, byte size and whether a
 * disk cache key exists, or returns null on a blank URL, failed request or empty image.
 * clearChapterCache trims chapter files in three directories to 200 MB, oldest first.
 */
package com.priratra.chengziqipao

import android.content.Context
import coil3.SingletonImageLoader
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.SuccessResult
import coil3.size.Size
import java.io.File

object CoverCacheUtils {
    suspend fun loadCoverInfo(book: BookSummary): CoverInfo? {
        val coverUrl = book.coverUrl?.trim().orEmpty()
        if (coverUrl.isBlank()) return null
        val context: Context = AppState.getAppContext().applicationContext

        try {
            // setSafe installs the factory only if no singleton loader exists yet.
            SingletonImageLoader.setSafe(CoilImageLoaderFactory(context))
        } catch (_: Throwable) {
            // 忽略设置失败
        }

        val request = ImageRequest.Builder(context)
            .data(coverUrl)
            .size(Size.ORIGINAL)
            .memoryCachePolicy(CachePolicy.DISABLED)
            .diskCachePolicy(CachePolicy.ENABLED)
            .networkCachePolicy(CachePolicy.ENABLED)
            .build()

        val result = runCatching { SingletonImageLoader.get(context).execute(request) }.getOrNull()
        val success = result as? SuccessResult ?: return null
        val image = success.image
        if (image.width <= 0 || image.height <= 0) return null

        return CoverInfo(
            widthPx = image.width,
            heightPx = image.height,
            sizeBytes = image.size.takeIf { it >= 0 } ?: 0L,
            fromCache = success.diskCacheKey != null
        )
    }

    fun clearChapterCache() {
        val context = AppState.getAppContext().applicationContext
        val targets = listOf(
            File(context.filesDir, "chapter_contents_v12"),
            File(context.filesDir, "chapter_content_cache"),
            File(context.cacheDir, "chapter_contents_v12")
        )
        val files = targets.filter { it.exists() }
            .flatMap { dir ->
                dir.walkTopDown().filter { it.isFile }.toList()
            }
        var total = files.sumOf { it.length() }
        // 超过 200MB 时按修改时间从旧到新删除
        if (total <= 209715200L) return
        files.sortedWith(compareBy { it.lastModified() })
            .forEach { file ->
                if (total <= 209715200L) return
                val size = file.length()
                val removed = runCatching { file.delete() }.getOrDefault(false)
                // A failed delete leaves total unchanged, so the next file is tried.
                if (removed) {
                    total -= size
                }
            }
    }

}
