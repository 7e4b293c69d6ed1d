/*
 * Image-load listener for a ViewPagerAnimPlayerView. When the main image arrives, it sends the
 * bitmap off for background processing. It also adds, the first time only, a centred full-size
 * VpMainImgAnimatorView built from the bitmap and the two side images. The animator is started if
 * a start was requested before the image was ready. Any load failure is reported to the player as
 * an animation error.
 */
package com.belrenor.animplayer;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrenor.executor.TaskExecutor;
import com.belrenor.image.AnimationView;
import com.belrenor.imaging.ImageProcessTask;
import com.belrenor.visibility.AdError2;
import com.belrenor.sdk.basead.ui.WrapRoundImageView;
import com.belrenor.sdk.basead.ui.animplayerview.ViewPagerAnimPlayerView;
import com.belrenor.sdk.basead.ui.animplayerview.viewpager.VpMainImgAnimatorView;

public final class VpAnimImageCallback implements AnimationView {
    public final ViewPagerAnimPlayerView playerView;
    public final WrapRoundImageView leftImage;
    public final WrapRoundImageView rightImage;

    public VpAnimImageCallback(ViewPagerAnimPlayerView viewPagerAnimPlayerView, WrapRoundImageView wrapRoundImageView, WrapRoundImageView wrapRoundImageView2) {
        this.playerView = viewPagerAnimPlayerView;
        this.leftImage = wrapRoundImageView;
        this.rightImage = wrapRoundImageView2;
    }

    @Override
    public final void onImageLoaded(String url, Bitmap sigBitmap) {
        // Loads for any other URL are ignored. TextUtils.equals also counts two null URLs as
        // equal.
        if (TextUtils.equals(url, this.playerView.mainImageUrl)) {
            if (this.playerView.backgroundView != null && sigBitmap != null) {
                TaskExecutor.getInstance().execute(new ImageProcessTask(this.playerView.getContext(), sigBitmap,
                        new ProcessedBitmapCallback(this)));
            }
            // The animator view is built only once, so a later load of the same URL only
            // reprocesses the background and does not add a second view.
            if (this.playerView.mainImgAnimatorView == null) {
                this.playerView.mainImgAnimatorView = new VpMainImgAnimatorView(this.playerView.getContext().getApplicationContext());
                // -1 is MATCH_PARENT for both width and height, and rule 13 is
                // RelativeLayout.CENTER_IN_PARENT.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                layoutParams.addRule(13);
                ((View) this.playerView.mainImgAnimatorView).setLayoutParams(layoutParams);
                this.playerView.addView((View) this.playerView.mainImgAnimatorView);
                this.playerView.mainImgAnimatorView.addMainView(sigBitmap, this.leftImage, this.rightImage);
            }
            // startPending is cleared before starting, so a pending start runs only once.
            if (this.playerView.startPending) {
                this.playerView.startPending = false;
                if (this.playerView.mainImgAnimatorView != null) {
                    this.playerView.mainImgAnimatorView.start();
                }
            }
        }
    }

    @Override
    public final void onImageFailed(String url) {
        // Unlike onImageLoaded, failures are not filtered by URL.
        this.playerView.onAnimationError(new AdError2("40003", "Animation render fail"));
    }
}
