/*
 * Reports the view as visible only when its window has focus and the view and all its ancestors
 * are shown. The view's condition must also exist and be satisfied. Each failed check returns
 * false. The provider is cast to VisibilityHost, so it must be one.
 */
package com.belrenor.visibility;

import com.belrenor.adview.VisibilityCondition;
import com.belrenor.adview.VisibilityHost;
import com.belrenor.tracking.VisibilityCheck;

public final class WindowVisibilityChecker implements VisibilityCheck {

    public final VisibilityProvider source;

    public WindowVisibilityChecker(VisibilityProvider visibilityProvider) {
        this.source = visibilityProvider;
    }

    @Override
    public final boolean isVisible() {
        VisibilityHost host = (VisibilityHost) this.source;
        if (host.view.hasWindowFocus() && host.view.isShown()) {
            VisibilityCondition condition = host.view.condition;
            if (condition != null) {
                return condition.isSatisfied();
            }
        }
        return false;
    }
}
