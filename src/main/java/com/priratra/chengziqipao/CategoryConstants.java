package com.priratra.chengziqipao;

import java.util.List;

public abstract class CategoryConstants {
    /**
     * Seven keys kept in this order. Position 0 is "recommend".
     */
    public static final List<String> categoryKeys = a.a_2.J(new String[]{"recommend", "fiction", "danmei", "male", "female", "new", "finished"});

    public static final x5.o lazyCache;

    static {
        lazyCache = x4.a_2.a(new androidx.compose.ui.text.e(28));
    }
}
