/*
 * Close condition for a guide-click feature: it passes only when the feature's close rule checks
 * out and its guide state fits the ad type, and each passing check also notifies the feature's
 * listener.
 */
package com.belrenor.improveclick;

import com.belrenor.adview.CloseCondition;
import com.belrenor.rule.ClickRuleChecker;

public final class AutoCloseChecker implements CloseCondition {
    public final GuideClickFeature feature;

    public AutoCloseChecker(GuideClickFeature feature) {
        this.feature = feature;
    }

    @Override // com.belrenor.adview.CloseCondition
    public final boolean canShow() {
        boolean show = false;
        // Ad types 1 and 2 need the guide to have been shown, type 3 needs it not yet clicked, and
        // other types pass.
        if (ClickRuleChecker.check(this.feature.closeRule, this.feature.adSpec)) {
            switch (this.feature.adType) {
                case 1:
                case 2:
                    show = this.feature.guideShown;
                    break;
                case 3:
                    show = !this.feature.guideClicked;
                    break;
                default:
                    show = true;
                    break;
            }
        }
        if (show) {
            ImproveClickListener listener = this.feature.listener;
            if (listener != null) {
                // Sent on every call that returns true, before returning.
                listener.notifyEvent(4, 5);
            }
            return true;
        }
        return false;
    }
}
