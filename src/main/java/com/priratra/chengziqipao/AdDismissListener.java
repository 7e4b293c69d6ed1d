/*
 * Forwards a dialog's dismissal to BuiltInAdManager.onEnhancedAdsDialogDismissed, passing the
 * dismissed dialog.
 */
package com.priratra.chengziqipao;

import android.content.DialogInterface;

public final class AdDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface it) {
        BuiltInAdManager.onEnhancedAdsDialogDismissed(it);
    }
}
