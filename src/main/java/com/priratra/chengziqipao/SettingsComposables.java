/*
 * Holds two settings composable lambdas created once at class load, each wrapping a content object
 * chosen by its integer argument and registered under its own fixed key.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsComposables {
    public static final ComposableLambda settingsLambdaA = ComposableLambdaKt.composableLambdaInstance(-736233315, false, new composables.ComposableContent(4));
    public static final ComposableLambda settingsLambdaB = ComposableLambdaKt.composableLambdaInstance(1689343342, false, new composables.ComposableContent(5));
}
