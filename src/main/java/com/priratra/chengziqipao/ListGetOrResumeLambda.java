/*
 * Either looks up an index in a list or resumes a waiting coroutine, chosen by kind. Kind 0 treats
 * owner as an ArrayList and the argument as an index. Any other kind treats owner as a
 * Continuation and the argument as a Throwable.
 */
package com.priratra.chengziqipao;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

// 按下标读取列表元素，或在回调时以 Unit 恢复续体
    public final class ListGetOrResumeLambda implements Function1 {
        public final int kind;
        public final Object owner;

        public ListGetOrResumeLambda(Object owner, int kind) {
            this.kind = kind;
            this.owner = owner;
        }

        @Override
        public final Object invoke(Object obj) {
            switch (this.kind) {
                // The element read here is not returned; null comes back whatever it is, and an
                // index outside 0..size-1 throws IndexOutOfBoundsException.
                case 0: {
                    int index = ((Number) obj).intValue();
                    ((ArrayList) this.owner).get(index);
                    return null;
                }
                default: {
                    // The Throwable is not used; owner, which must be a continuation (a CancellableContinuation), is resumed with
                    // Unit.
                    Throwable th = (Throwable) obj;
                    ((kotlin.coroutines.Continuation) this.owner).resumeWith(kotlin.Unit.INSTANCE);
                    return kotlin.Unit.INSTANCE;
                }
            }
        }
    }
