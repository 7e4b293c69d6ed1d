/*
 * Coroutines launched from appScope run on the Main dispatcher unless another dispatcher is
 * passed.
 */
package com.priratra.chengziqipao

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** 应用级协程作用域：随进程存在，单个任务失败不影响其他任务 */
object AppCoroutineScopes {
    @JvmField
    val appScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
