/*
 * A click listener that changes no state. Kind 0 only reads AppState.INSTANCE and returns, any
 * other kind returns at once, and ignoreClick is private and empty.
 */
package com.priratra.chengziqipao;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    public final int kind;

    public NoOpClickListener(int kind) {
        this.kind = kind;
    }

    private final void ignoreClick(View view) {}

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: {
                AppState appState = AppState.INSTANCE;
                return;
            }
            default:
                return;
        }
    }
}
