/*
 * No-argument callback with two modes. Mode 0 launches an AdRotationJob coroutine for a lazy list
 * state and an index in a captured scope. Mode 1 builds an array of serial descriptors, one for
 * each index below a count. intCapture, firstCapture and secondCapture change meaning with the
 * constructor used.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.lazy.LazyListState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class ScrollOrDescriptorLambda implements Function0 {
    public final int mode;
    public final int intCapture;
    public final Object firstCapture;
    public final Object secondCapture;

    public ScrollOrDescriptorLambda(CoroutineScope coroutineScope, LazyListState lazyListState, int index) {
        this.mode = 0;
        this.firstCapture = coroutineScope;
        this.secondCapture = lazyListState;
        this.intCapture = index;
    }

    public ScrollOrDescriptorLambda(int count, String serialName, w5.y descriptor) {
        this.mode = 1;
        this.intCapture = count;
        this.firstCapture = serialName;
        this.secondCapture = descriptor;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (mode) {
            case 0: {
                CoroutineScope coroutineScope = (CoroutineScope) this.firstCapture;
                LazyListState lazyListState = (LazyListState) this.secondCapture;
                // launch returns at once and uses the default context and start, so invoke gives
                // back Unit without waiting for the job.
                kotlinx.coroutines.BuildersKt.launch$default(coroutineScope, null, null, new AdRotationJob(lazyListState, this.intCapture, null), 3, null);
                return Unit.INSTANCE;
            }
            default: {
                String serialName = (String) this.firstCapture;
                w5.e1_2 descriptor = (w5.y) this.secondCapture;
                int count = this.intCapture;
                // One element descriptor per enum entry, named "<serialName>.<entry>"
                SerialDescriptor[] serialDescriptorArr = new SerialDescriptor[count];
                for (int i = 0; i < count; i++) {
                    // Example: serialName "Color" with entry "RED" gives the name "Color.RED";
                    // each element is built with an empty child descriptor array.
                    serialDescriptorArr[i] = x4.a_2.k(serialName + "." + descriptor.e[i], u5.h_2.m, new SerialDescriptor[0]);
                }
                return serialDescriptorArr;
            }
        }
    }
}
