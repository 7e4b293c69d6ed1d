/*
 * Handles taps on an ad view by sending the ad item's click URL and deeplink URL, with the stored
 * context, to a ClickRouter.
 */
package com.belrenor.n2;

import com.belrenor.model.AdItem;

import android.content.Context;
import android.view.View;

import com.belrenor.t.ClickRouter;

public final class AdClickListener implements View.OnClickListener {
    public final AdItem adItem;
    public final Context context;

    public AdClickListener(AdItem adItem, Context context) {
        this.adItem = adItem;
        this.context = context;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // A fresh router and callback are created per tap, so no routing state carries over
        // between clicks.
        ClickRouter clickRouter = new ClickRouter();
        Context context = this.context;
        AdItem adItem = this.adItem;
        clickRouter.route(context, adItem.clickUrl, adItem.deeplinkUrl, new ClickCallback());
    }
}
