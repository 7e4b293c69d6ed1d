package com.priratra.chengziqipao;

import android.content.Context;

import coil3.ImageLoader;
import coil3.SingletonImageLoader;
import coil3.request.ImageRequestsKt;

public final class CoilImageLoaderFactory implements SingletonImageLoader.Factory {
    public final Context appContext;

    public CoilImageLoaderFactory(Context appContext) {
        this.appContext = appContext;
    }

    @Override // coil3.SingletonImageLoader.Factory
    public final ImageLoader newImageLoader(Context context) {
        context.getClass();
        // The disk cache is built from appContext, not from the context passed in.
        ImageLoader.Builder diskCache = new ImageLoader.Builder(context).diskCache(new coil.decode.b(this.appContext, 2));
        // A crossfade duration of 0 turns crossfade off.
        return ImageRequestsKt.crossfade(diskCache, 0).build();
    }
}
