/*
 * Turns an index into a call on owner with the element at that index in items. kind fixes owner's
 * real type and the arguments. Kinds 0 and 3 pass the boxed index and the element to a
 * ComposeLambda, and 1 and 2 pass only the element to a ListItemLambda. Any other kind passes it
 * to a ListItemMapper, and whatever owner returns is returned.
 */
package com.priratra.chengziqipao;

import i4.d;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import lambdas.ComposeLambda;

// 按下标取出列表元素，交给对应的 lambda 处理
    public final class ItemKeyLambda implements Function1 {
        public final int kind;
        public final d owner;
        public final List items;

        public ItemKeyLambda(d owner, List items, int kind) {
            this.kind = kind;
            this.owner = owner;
            this.items = items;
        }

        @Override
        public final Object invoke(Object obj) {
            // Each branch casts owner, and kind 0 also casts items to ArrayList, so a mismatched
            // pairing throws ClassCastException. An index outside the list throws from get.
            switch (this.kind) {
                case 0: {
                    int index = ((Number) obj).intValue();
                    return ((ComposeLambda) this.owner).invoke(Integer.valueOf(index), ((ArrayList) this.items).get(index));
                }
                case 1: {
                    int index = ((Number) obj).intValue();
                    return ((ListItemLambda) this.owner).invoke(this.items.get(index));
                }
                case 2: {
                    int index = ((Number) obj).intValue();
                    return ((ListItemLambda) this.owner).invoke(this.items.get(index));
                }
                case 3: {
                    int index = ((Number) obj).intValue();
                    return ((ComposeLambda) this.owner).invoke(Integer.valueOf(index), this.items.get(index));
                }
                default: {
                    int index = ((Number) obj).intValue();
                    return ((ListItemMapper) this.owner).invoke(this.items.get(index));
                }
            }
        }
    }
