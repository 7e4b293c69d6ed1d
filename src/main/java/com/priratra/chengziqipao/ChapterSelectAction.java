package com.priratra.chengziqipao;

import base.VoidResult;
import collections.ListUtil;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ChapterSelectAction implements Function0 {
    public final int mode;
    public final List episodes;
    public final int index;
    public final Function1 onSelected;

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
                Episode episode = (Episode) ListUtil.getOrNull(this.index - 1, this.episodes);
                if (episode != null) {
                    this.onSelected.invoke(episode);
                }
                return VoidResult.INSTANCE;
            default:
                Episode episode2 = (Episode) ListUtil.getOrNull(this.index + 1, this.episodes);
                if (episode2 != null) {
                    this.onSelected.invoke(episode2);
                }
                return VoidResult.INSTANCE;
        }
    }
}
