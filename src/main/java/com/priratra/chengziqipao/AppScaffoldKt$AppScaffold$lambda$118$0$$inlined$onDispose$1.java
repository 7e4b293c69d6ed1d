package com.priratra.chengziqipao;

import androidx.compose.runtime.DisposableEffectResult;

public final class AppScaffoldKt$AppScaffold$lambda$118$0$$inlined$onDispose$1 implements DisposableEffectResult {
    public AppScaffoldKt$AppScaffold$lambda$118$0$$inlined$onDispose$1() {
    }

    /**
     * Clears the shared holder so it is not kept after this composable leaves.
     */
    @Override
    public final void dispose() {
        com.priratra.chengziqipao.ActivityHolder.sharedHolder = null;
    }
}
