/*
 * Serves two roles chosen by kind. Kind 0 handles a tab choice by setting s1 false, s2 to the
 * chosen MainTab and s3 to PageMain. Any other kind runs as a DisposableEffect body: it stores a
 * ButtonStateAction bound to the same three states in ActivityHolder.sharedHolder and returns a
 * ClearSharedHolderOnDispose.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

// 标签切换回调，以及注册界面回调的副作用
    public final class ScaffoldSideEffect implements Function1 {
        public final int kind;
        public final MutableState s1;
        public final MutableState s2;
        public final MutableState s3;

        public ScaffoldSideEffect(MutableState s1, MutableState s2, MutableState s3, int kind) {
            this.kind = kind;
            this.s1 = s1;
            this.s2 = s2;
            this.s3 = s3;
        }

        @Override
        public final Object invoke(Object obj) {
            switch (this.kind) {
                case 0:
                    MainTab it = (MainTab) obj;
                    // getClass makes a null tab throw NullPointerException before any state
                    // changes.
                    it.getClass();
                    this.s1.setValue(Boolean.FALSE);
                    this.s2.setValue(it);
                    this.s3.setValue(PageMain.INSTANCE);
                    return kotlin.Unit.INSTANCE;
                default:
                    ((DisposableEffectScope) obj).getClass();
                    ActivityHolder.sharedHolder = new ButtonStateAction(s1, s2, s3, 0);
                    return new ClearSharedHolderOnDispose();
            }
        }
    }
