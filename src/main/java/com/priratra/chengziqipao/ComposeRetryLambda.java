/*
 * Restart lambda that re-invokes one of three small composables with a captured text, callback and
 * changed bits. kind 0 calls SettingsItem, kind 1 calls BackRow, and any other value calls
 * detailLoadErrorState. Each branch ORs bit 1 into the saved bits and passes them through
 * updateChangedFlags before calling, so the restarted call is treated as forced.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeRetryLambda implements Function2 {
    /**
     * Chooses the target composable in invoke; only 0 and 1 are matched explicitly, and every
     * other value falls to the default.
     */
    public final int kind;

    public final String text;

    public final Function0 content;

    public final int changedBits;

    public ComposeRetryLambda(String text, Function0 content, int changedBits, int kind) {
        this.kind = kind;
        this.text = text;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0: {
                ((Number) obj2).intValue();
                String text = this.text;
                int changedBits = this.changedBits;
                Function0 content = this.content;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                SecondaryScreensKt.SettingsItem(text, content, (Composer) obj, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                ((Number) obj2).intValue();
                String text = this.text;
                Function0 content = this.content;
                int changedBits = this.changedBits;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                SecondaryScreensKt.BackRow(text, content, (Composer) obj, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ((Number) obj2).intValue();
                String text = this.text;
                int changedBits = this.changedBits;
                Function0 content = this.content;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
                SecondaryScreensKt.detailLoadErrorState(text, content, (Composer) obj, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
