/*
 * Adapts a Kotlin Function0 into a Compose dispose result; each dispose call invokes the stored
 * function, which must be non-null.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.DisposableEffectResult;

public final class InvokeOnDispose implements DisposableEffectResult {
    public final kotlin.jvm.functions.Function0 onDispose;

    public InvokeOnDispose(kotlin.jvm.functions.Function0 disposeRunnable) {
        this.onDispose = disposeRunnable;
    }

    @Override
    public final void dispose() {
        this.onDispose.invoke();
    }
}
