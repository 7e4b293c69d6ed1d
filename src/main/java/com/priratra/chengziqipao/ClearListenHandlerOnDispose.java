package com.priratra.chengziqipao;

import androidx.compose.runtime.DisposableEffectResult;

public final class ClearListenHandlerOnDispose implements DisposableEffectResult {
    public ClearListenHandlerOnDispose() {
    }

    /**
     * Drops the installed listen-request handler (ActionLogger) when this composable leaves composition.
     */
    @Override
    public final void dispose() {
        com.priratra.chengziqipao.AppState.listenResultHandler = null;
    }
}
