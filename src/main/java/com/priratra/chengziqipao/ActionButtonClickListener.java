/*
 * Handles a tap on a page-effect choice in the reader. It stores this button's index in
 * indexState, saves the reader preferences, applies the matching page effect to the live reader
 * view if one exists, and then refreshes the effect selection. The Compose states are shared with
 * the code that created the listener, so every write here is seen there on the next read or
 * recomposition.
 */
package com.priratra.chengziqipao;

import android.content.Context;
import android.view.View;

import androidx.compose.runtime.MutableState;

import app.pager.PageContainer;
import app.reader.PageReaderView;
import util.IoUtil;

public final class ActionButtonClickListener implements View.OnClickListener {
    /**
     * Only picks a switch branch. Both branches run the same steps, so any value gives the same
     * behaviour.
     */
    public final int kind;
    /**
     * The page-effect position this button stands for. It is both stored in indexState and mapped
     * to an effect.
     */
    public final int index;
    public final Context context;
    public final MutableState indexState;
    public final MutableState volumeState;
    public final MutableState pageState;
    public final MutableState playerState;
    public final Context appContext;
    public final MutableState effectState;

    public ActionButtonClickListener(int i, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Context context2, MutableState mutableState5, int i2) {
        this.kind = i2;
        this.index = i;
        this.context = context;
        this.indexState = mutableState;
        this.volumeState = mutableState2;
        this.pageState = mutableState3;
        this.playerState = mutableState4;
        this.appContext = context2;
        this.effectState = mutableState5;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 and the default branch are identical. Changing one without the other makes the
        // listener's behaviour depend on kind.
        switch (this.kind) {
            case 0:
                int i = this.index;
                Integer valueOf = Integer.valueOf(i);
                MutableState mutableState = this.indexState;
                mutableState.setValue(valueOf);
                float floatValue = ((Number) this.volumeState.getValue()).floatValue();
                MutableState mutableState2 = this.pageState;
                // Persists the float from volumeState, the color value derived from pageState, and
                // the new index together in one call.
                AppState.INSTANCE.saveReaderPrefs(this.context, floatValue, AppState.INSTANCE.colorValue(mutableState2), ((Number) mutableState.getValue()).intValue());
                // Null while no reader view is attached. In that case only the preferences and the
                // selection are updated, and the effect is applied later by whatever reads the
                // saved index.
                PageContainer pageReaderView = (PageReaderView) this.playerState.getValue();
                if (pageReaderView != null) {
                    pageReaderView.setPageEffect(IoUtil.pageEffectOf(i));
                }
                // Runs after the effect is applied, with the same index and pageState, so the
                // selection shown matches what the view now uses.
                AppState.INSTANCE.updatePageEffectSelection(this.appContext, this.effectState, mutableState2, i);
                return;
            default:
                int i2 = this.index;
                Integer valueOf2 = Integer.valueOf(i2);
                MutableState mutableState3 = this.indexState;
                mutableState3.setValue(valueOf2);
                float floatValue2 = ((Number) this.volumeState.getValue()).floatValue();
                MutableState mutableState4 = this.pageState;
                AppState.INSTANCE.saveReaderPrefs(this.context, floatValue2, AppState.INSTANCE.colorValue(mutableState4), ((Number) mutableState3.getValue()).intValue());
                PageContainer pageReaderView2 = (PageReaderView) this.playerState.getValue();
                if (pageReaderView2 != null) {
                    pageReaderView2.setPageEffect(IoUtil.pageEffectOf(i2));
                }
                AppState.INSTANCE.updatePageEffectSelection(this.appContext, this.effectState, mutableState4, i2);
                return;
        }
    }
}
