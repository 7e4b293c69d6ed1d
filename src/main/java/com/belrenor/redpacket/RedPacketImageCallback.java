/*
 * Image-load listener tied to one RedPacketPage and one expected URL. A loaded bitmap is shown in
 * both the main and secondary image views when its URL matches, and load failures are ignored.
 */
package com.belrenor.redpacket;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.belrenor.image.AnimationView;
import com.belrenor.sdk.basead.ui.component.emdcardimprove.RedPacketPage;

public final class RedPacketImageCallback implements AnimationView {

    public final RedPacketPage page;
    public final String imageUrl;

    public RedPacketImageCallback(RedPacketPage page, String imageUrl) {
        this.page = page;
        this.imageUrl = imageUrl;
    }

    @Override
    public final void onImageLoaded(String url, Bitmap bitmap) {
        // 只处理当前请求的图片
        if (TextUtils.equals(url, imageUrl)) {
            // The views are read from the page when the callback fires, so either may be null at
            // that moment and is then skipped; two null URLs also count as a match.
            ImageView imageView = page.mainImageView;
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
            ImageView secondaryImageView = page.secondaryImageView;
            if (secondaryImageView != null) {
                secondaryImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public final void onImageLoadFailed(String url) {
        // 图片加载失败回调
    }
}
