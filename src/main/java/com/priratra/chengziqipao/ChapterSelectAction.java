/*
 * Callback that hands a neighbouring episode to onSelected: mode 0 picks the one before index and
 * any other mode the one after. getOrNull turns an out-of-range position into null, so at either
 * end of the list nothing is called.
 */
package com.priratra.chengziqipao;


import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChapterSelectAction implements Function0 {
    public final int mode;
    public final List episodes;
    public final int index;
    public final Function1 onSelected;

    /**
     * Argument order is index, mode, list, callback, unlike the field order.
     */
    public ChapterSelectAction(int i, int i2, List list, Function1 function1) {
        this.mode = i2;
        this.episodes = list;
        this.index = i;
        this.onSelected = function1;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // With index 0 this asks for position -1, gets null and selects nothing.
                Episode episode = (Episode) CollectionsKt.getOrNull(this.episodes, this.index - 1);
                if (episode != null) {
                    this.onSelected.invoke(episode);
                }
                return Unit.INSTANCE;
            default:
                Episode episode2 = (Episode) CollectionsKt.getOrNull(this.episodes, this.index + 1);
                if (episode2 != null) {
                    this.onSelected.invoke(episode2);
                }
                return Unit.INSTANCE;
        }
    }
}
