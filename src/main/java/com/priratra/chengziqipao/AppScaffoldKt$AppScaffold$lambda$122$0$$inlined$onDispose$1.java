package com.priratra.chengziqipao;

import androidx.compose.runtime.DisposableEffectResult;

public final class AppScaffoldKt$AppScaffold$lambda$122$0$$inlined$onDispose$1 implements DisposableEffectResult {
    public AppScaffoldKt$AppScaffold$lambda$122$0$$inlined$onDispose$1() {
    }

    /**
     * Drops the installed listen-request handler (ActionLogger) when this composable leaves composition.
     */
    @Override
    public final void dispose() {
        com.priratra.chengziqipao.AppState.listenResultHandler = null;
    }
}
