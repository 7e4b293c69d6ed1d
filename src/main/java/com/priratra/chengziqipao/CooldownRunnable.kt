/*
 * Running it only schedules; seconds times 1000L is a Long, so 30 gives 30000 ms with no Int
 * overflow.
 */
package com.priratra.chengziqipao

/**
 * 内置广告按钮冷却：[seconds] 秒后投递冷却结束任务（EnhancedAdsDialogRunnable 类型 0）
 */
class CooldownRunnable(private val seconds: Int, private val manager: BuiltInAdManager) : Runnable {
    override fun run() {
        manager.handler.postDelayed(EnhancedAdsDialogRunnable(manager, 0), seconds * 1000L)
    }
}
