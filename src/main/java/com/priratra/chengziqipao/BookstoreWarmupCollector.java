/*
 * Runs one of two short coroutine bodies against a shared MutableState of cached tabs, chosen by
 * kind. Kind 0 stores WarmupStatus.INSTANCE into the state. Any other kind reads the state as a
 * map of lists and prints how many tabs and books it holds. create makes a fresh instance with the
 * same state and kind, and invoke builds one through create and runs its body straight away.
 * Neither body suspends, so invoke always returns Unit.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BookstoreWarmupCollector extends SuspendLambda implements Function2<Object, Object, Object> {
    // selects which coroutine body this instance runs
    public final int kind;
    public final MutableState $cachedTabs;

    public BookstoreWarmupCollector(MutableState mutableState, Continuation continuation, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.$cachedTabs = mutableState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        // Any kind other than 0 is rebuilt as kind 1, which runs the same body as every other
        // non-zero kind.
        switch (this.kind) {
            case 0:
                return new BookstoreWarmupCollector(this.$cachedTabs, continuation, 0);
            default:
                return new BookstoreWarmupCollector(this.$cachedTabs, continuation, 1);
        }
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (this.kind) {
            case 0: {
                BookstoreWarmupCollector bookstoreWarmupCollector = (BookstoreWarmupCollector) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                bookstoreWarmupCollector.invokeSuspend(unit);
                return unit;
            }
            default: {
                BookstoreWarmupCollector bookstoreWarmupCollector2 = (BookstoreWarmupCollector) create(coroutineScope, continuation);
                Unit unit = Unit.INSTANCE;
                bookstoreWarmupCollector2.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.$cachedTabs;
        switch (i) {
            case 0:
                // throwOnFailure rethrows when the resumed value is a failed Result, so the body
                // runs only on a normal start.
                ResultKt.throwOnFailure(obj);
                mutableState.setValue(WarmupStatus.INSTANCE);
                return unit;
            default: {
                ResultKt.throwOnFailure(obj);
                List tabs = CategoryConstants.categoryKeys;
                // The state is read twice, once for the key count and once for the lists. For
                // example, the map {a=[x,y,z], b=[u,v]} prints cachedTabs=2 cachedBooks=5.
                int size = ((Map) mutableState.getValue()).size();
                int bookCount = 0;
                for (List list : (Collection<List>) ((Map) mutableState.getValue()).values()) {
                    bookCount += list.size();
                }
                String message = "[BookstoreWarmup] screen-composed cachedTabs=" + size + " cachedBooks=" + bookCount;
                System.out.println((Object) message);
                return unit;
            }
        }
    }
}
