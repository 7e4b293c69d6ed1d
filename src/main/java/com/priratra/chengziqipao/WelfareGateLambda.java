/*
 * Recomposition lambda that redraws the welfare gate dialog with every value captured at creation.
 * These are the config, the sign-in day, the login days, the VIP flag, the image value and the
 * confirm and dismiss callbacks. Compose passes the composer as the first argument, and the second
 * is ignored. The change mask gets its low bit set before updateChangedFlags, which marks the
 * restart as forced.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class WelfareGateLambda implements Function2 {
    public final WelfareGateConfig config;
    public final int currentSignDay;
    public final int loginDays;
    public final boolean isVipActive;
    public final int imageOfAds;
    public final Function0 onConfirm;
    public final Function0 onDismiss;
    public final int changed;

    public WelfareGateLambda(WelfareGateConfig config, int currentSignDay, int loginDays, boolean isVipActive, int imageOfAds, Function0 onConfirm, Function0 onDismiss, int changed) {
        this.config = config;
        this.currentSignDay = currentSignDay;
        this.loginDays = loginDays;
        this.isVipActive = isVipActive;
        this.imageOfAds = imageOfAds;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        WelfareScreenKt.WelfareGateDialog(config, currentSignDay, loginDays, isVipActive, imageOfAds, (Function0)onConfirm, (Function0)onDismiss, (Composer)p1, RecomposeScopeImplKt.updateChangedFlags(changed|1));
        return Unit.INSTANCE;
    }
}
