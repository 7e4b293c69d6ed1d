/*
 * When the owning composition disposes, this sets the static ActivityHolder.sharedHolder reference
 * to null.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.DisposableEffectResult;

public final class ClearSharedHolderOnDispose implements DisposableEffectResult {
    public ClearSharedHolderOnDispose() {
    }

    @Override
    public final void dispose() {
        com.priratra.chengziqipao.ActivityHolder.sharedHolder = null;
    }
}
