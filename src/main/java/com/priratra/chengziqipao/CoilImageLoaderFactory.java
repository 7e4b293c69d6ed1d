/*
 * Supplies Coil's singleton ImageLoader with a disk cache in the coil_image_cache folder of the
 * app cache directory, capped at 100 MiB (104,857,600 bytes), and a crossfade duration of 0.
 */
package com.priratra.chengziqipao;

import android.content.Context;

import coil3.ImageLoader;
import coil3.SingletonImageLoader;
import coil3.disk.DiskCache;
import coil3.request.ImageRequests_androidKt;

public final class CoilImageLoaderFactory implements SingletonImageLoader.Factory {
    public final Context appContext;

    public CoilImageLoaderFactory(Context appContext) {
        this.appContext = appContext;
    }

    @Override // coil3.SingletonImageLoader.Factory
    public final ImageLoader newImageLoader(Context context) {
        context.getClass();
        // The cache is built inside a lambda, so its folder is resolved from appContext, not from
        // the context argument, and only when Coil calls the lambda.
        ImageLoader.Builder diskCache = new ImageLoader.Builder(context).diskCache(() -> new DiskCache.Builder()
                .directory(okio.Path.get(new java.io.File(this.appContext.getCacheDir(), "coil_image_cache")))
                .maxSizeBytes(100L * 1024L * 1024L)
                .build());
        return ImageRequests_androidKt.crossfade(diskCache, 0).build();
    }
}
