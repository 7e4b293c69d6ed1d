package com.priratra.chengziqipao;

import android.util.Log;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * The start-up block that MyApplication.onCreate launches on AppCoroutineScopes.appScope, built the way R8 builds
 * its merged suspend lambdas (arity 2, kind 0, no continuation). The first commit's class of that shape is
 * HomeSyncCoroutine, whose kind 0 refreshes the text-to-speech player (PlayerHolder.refreshPlayback); PlayerHolder
 * does not exist yet, and in a freshly started process there is no player to refresh, so this block only marks the
 * start. Point MyApplication at HomeSyncCoroutine once PlayerHolder is written.
 */
public final class StartupLaunchBlock extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final int kind;

    public StartupLaunchBlock(int arity, int kind, Continuation continuation) {
        super(arity, continuation);
        this.kind = kind;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new StartupLaunchBlock(2, this.kind, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        return ((StartupLaunchBlock) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Log.d("MyApplication", "启动协程已运行");
        return Unit.INSTANCE;
    }
}
