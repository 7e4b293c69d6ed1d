/*
 * Holds one composable lambda, created once when the class loads, with a fixed key and
 * recomposition tracking turned off.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
	public static final ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(-221535254, false, new androidx.compose.foundation.contextmenu.b(6));
}
