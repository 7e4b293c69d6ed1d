package com.priratra.chengziqipao.utils

import android.content.Context
import android.widget.ImageView
import coil.load

/** Image loading into plain views (the pre-ad page's background), through the app's Coil image loader. */
object ImageLoaderUtils {
    /** Loads [url] into [imageView], cropped to fill it. */
    @JvmStatic
    fun loadBackgroundImage(context: Context, url: String, imageView: ImageView) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.load(url)
    }
}
