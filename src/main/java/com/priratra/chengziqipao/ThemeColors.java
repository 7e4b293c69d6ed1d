/*
 * Two colour ints parsed once from hex strings when the class loads, one for background and one
 * for text.
 */
package com.priratra.chengziqipao;

import android.graphics.Color;

// 主题颜色
    public abstract class ThemeColors {
        public static final int backgroundColor = Color.parseColor("#F7F0E2");
        public static final int textColor = Color.parseColor("#333333");
    }
