package com.belrenor.sdk.basead.ui.animplayerview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.belrenor.sdk.basead.ui.animplayerview.viewpager.VpMainImgAnimatorView;
import com.belrenor.visibility.AdError2;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.animplayerview.ViewPagerAnimPlayerView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ViewPagerAnimPlayerView extends FrameLayout {
    public ViewPagerAnimPlayerView(Context context) {
        super(context);
    }
    public Object backgroundView;
    public CharSequence mainImageUrl;
    public VpMainImgAnimatorView mainImgAnimatorView;
    public void onAnimationError(AdError2 p0) { }
    public boolean startPending;
}
