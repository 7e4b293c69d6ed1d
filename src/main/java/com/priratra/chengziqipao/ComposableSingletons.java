/*
 * Holds one shared composable lambda, created once when the class loads, that wraps a
 * ComposablePreviewLambda of kind 2.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import composables.ComposablePreviewLambda;

public abstract class ComposableSingletons {
    public static final ComposableLambda content = ComposableLambdaKt.composableLambdaInstance(-916953852, false, new ComposablePreviewLambda(2));
}
