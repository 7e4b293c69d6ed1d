/*
 * Holds two composable lambdas created once at class load, each wrapping a content object chosen
 * by its integer argument and registered under its own fixed key.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class BookstoreComposables2 {
    public static final ComposableLambda tabContentLambda = ComposableLambdaKt.composableLambdaInstance(1724174174, false, new androidx.compose.foundation.contextmenu.b(5));
    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(-579802109, false, new composables.ComposableContent(3));
}
