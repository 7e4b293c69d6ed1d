/*
 * Builds three Compose lambdas when the class loads, from ComposeLambda variants 7, 8 and 9. Each
 * has its own fixed integer key and tracking turned off.
 */
package com.priratra.chengziqipao;

import lambdas.ComposeLambda;

// 预先创建的可组合 lambda 实例
    public abstract class ComposableLambdaSetB {
        /**
         * The fields are static and final, so every composition that reads one gets the same
         * object rather than a new lambda per call.
         */
        public static final androidx.compose.runtime.internal.ComposableLambda lambda1 =
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        2035081335,
                        false,
                        new ComposeLambda(7)
                );
        public static final androidx.compose.runtime.internal.ComposableLambda lambda2 =
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        -792820128,
                        false,
                        new ComposeLambda(8)
                );
        public static final androidx.compose.runtime.internal.ComposableLambda lambda3 =
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        286721919,
                        false,
                        new ComposeLambda(9)
                );
    }
