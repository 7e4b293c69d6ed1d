/*
 * Handles a tap on the end card's countdown view. It turns the countdown into a close button,
 * stops any video, expands the ad, attaches the secondary end card if needed and closes the
 * container. It reads every field from the held end card view at tap time, so those fields must
 * already be set.
 */
package com.belrenor.endcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrenor.adview.ExpandController;
import com.belrenor.common.ResourceUtils;
import com.belrenor.image.DrawableLoader;
import com.belrenor.sdk.basead.ui.CountDownView;
import com.belrenor.sdk.basead.ui.simpleview.SimplePlayer;
import com.belrenor.n2.ViewUtils;

public final class CloseClickListener implements View.OnClickListener {

    public final EndCardView container;

    public CloseClickListener(EndCardView container) {
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        EndCardState state = container;
        CountDownView countDownView = state.countDownView;
        Context context = state.context;
        countDownView.setCountDownEndDrawable(DrawableLoader.load(context,
                ResourceUtils.getIdentifier(context, "myoffer_base_close_icon", "drawable")));

        // This replaces the listener on the countdown view, so a later tap goes to the close
        // handler instead of running these steps again.
        container.countDownView.setOnClickListener(new CloseListener(this));

        // Stop player
        SimplePlayer player = container.player;
        if (player != null) {
            player.stopVideo();
        }

        // Switch to the expanded state
        ExpandController expandController = container.expandController;
        if (expandController != null) {
            expandController.setExpanded(true);
        }

        // Add secondary view
        View secondaryView = container.secondaryView;
        // Android's addView rejects a child that already has a parent, so an attached view is
        // skipped. Index 1 also needs parentLayout to hold at least one child already.
        if (secondaryView != null && secondaryView.getParent() == null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            EndCardView endCardView = container;
            endCardView.parentLayout.addView(endCardView.secondaryView, 1, layoutParams);
            container.secondaryView.setSecondECClickListener(new SecondClickListener(this));
        }

        EndCardState state2 = container;
        ViewUtils.applyClickArea(state2.countDownView, true, state2.placement, false);
        container.close(true);
    }
}
