/*
 * Builds one Compose lambda when the class loads, from ComposeLambda variant 6 with a fixed key
 * and tracking off, so all callers share that instance.
 */
package com.priratra.chengziqipao;

import lambdas.ComposeLambda;

// 预先创建的可组合 lambda 实例
    public abstract class ComposableLambdaSetA {
        public static final androidx.compose.runtime.internal.ComposableLambda lambda1 =
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        382569544,
                        false,
                        new ComposeLambda(6)
                );
    }
