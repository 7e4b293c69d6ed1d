/*
 * Click listener that runs a stored no-argument callback when its view is tapped.
 */
package com.priratra.chengziqipao;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class BackClickListener implements View.OnClickListener {
    /** Clickable kind selector (see call sites for value). */
    public final int kind;
    public final Function0 action;


    @Override
    public final void onClick(View arg0) {
        // Kind only tells call sites apart; every branch, including unknown kinds, invokes the
        // action once and ignores the view.
        switch (kind) {
            case 0: { action.invoke(); return; }
            case 1: { action.invoke(); return; }
            case 2: { action.invoke(); return; }
            case 3: { action.invoke(); return; }
            default: { action.invoke(); return; }
        }
    }

    public BackClickListener(int kind, Function0 action) { this.kind = kind; this.action = action; }
}
