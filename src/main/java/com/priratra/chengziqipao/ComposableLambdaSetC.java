/*
 * Builds five Compose lambdas when the class loads, from ComposeLambda variants 10 through 14.
 * Each pairs its variant with its own fixed integer key and passes false for tracking.
 */
package com.priratra.chengziqipao;

import lambdas.ComposeLambda;

// 预先创建的可组合 lambda 实例
    public abstract class ComposableLambdaSetC {
        /**
         * All five keys differ from each other. Because the instances are created once and held in
         * final static fields, the same objects are handed to every composition that reads them,
         * and nothing here replaces them later.
         */
        public static final androidx.compose.runtime.internal.ComposableLambda lambda1 =
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        116678938,
                        false,
                        new ComposeLambda(10)
                );
        public static final androidx.compose.runtime.internal.ComposableLambda lambda2 =
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        -1587242495,
                        false,
                        new ComposeLambda(11)
                );
        public static final androidx.compose.runtime.internal.ComposableLambda lambda3 =
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        1251132099,
                        false,
                        new ComposeLambda(12)
                );
        public static final androidx.compose.runtime.internal.ComposableLambda lambda4 =
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        -1835853225,
                        false,
                        new ComposeLambda(13)
                );
        public static final androidx.compose.runtime.internal.ComposableLambda lambda5 =
                androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(
                        844379632,
                        false,
                        new ComposeLambda(14)
                );
    }
