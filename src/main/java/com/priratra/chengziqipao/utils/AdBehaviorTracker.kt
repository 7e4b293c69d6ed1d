/*
 * Sends one ad event at a time to a fixed tracking endpoint. init stores the application context,
 * createAdBehaviorData packs the event fields into an AdBehaviorData, and trackAdBehavior
 * serializes it with Gson and posts it with the stored login token. Nothing is queued, so an event
 * is lost when there is no token or the post fails. init must run before the first
 * trackAdBehavior.
 */
package com.priratra.chengziqipao.utils

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.priratra.chengziqipao.api.manager.TokenManager
import com.priratra.chengziqipao.api.util.HttpUtil

/**
 * 广告行为埋点管理器（接口直接上报，无批量缓存）
 * 由 AdBehaviorReporter 组装数据后调用
 */
class AdBehaviorTracker private constructor() {

    companion object {
        private const val TAG = "AdBehaviorTracker"

        @Volatile
        private var INSTANCE: AdBehaviorTracker? = null

        @JvmStatic
        fun getInstance(): AdBehaviorTracker {
            // Double-checked creation: the volatile field lets a thread see a finished instance
            // without locking, and the second check inside the lock keeps two threads from both
            // creating one.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: AdBehaviorTracker().also {
                    INSTANCE = it
                }
            }
        }

        private const val TRACKING_URL = "https://tracking.example/api/novel/behavior/add"
    }

    private lateinit var context: Context

    fun init(context: Context) {
        // Only the application context is kept, so the singleton does not hold an activity alive.
        this.context = context.applicationContext
        Log.d(TAG, "广告行为埋点管理器初始化完成")
    }

    /**
     * Each field is sent under the JSON key given in its annotation. Gson leaves out null fields
     * by default, so unset strings are missing from the body rather than sent as null.
     */
    data class AdBehaviorData(
        @SerializedName("groupId") var groupId: String? = null,
        @SerializedName("adRequestId") var adRequestId: String? = null,
        @SerializedName("adUniqueId") var adUniqueId: String? = null,
        @SerializedName("adBehavior") var adBehavior: Int = 0,
        @SerializedName("packageName") var packageName: String? = null,
        @SerializedName("adType") var adType: Int = 0,
        @SerializedName("adApi") var adApi: String? = null,
        @SerializedName("revenue") var revenue: Double = 0.0,
        @SerializedName("model") var model: String? = null,
        @SerializedName("adcp") var adcp: String? = null,
        @SerializedName("isSuccess") var isSuccess: Boolean = false,
        @SerializedName("reqStartTime") var reqStartTime: Int = 0,
        @SerializedName("showTime") var showTime: Int = 0,
        @SerializedName("errorCode") var errorCode: String? = null
    )

    fun createAdBehaviorData(
        groupId: String?,
        adRequestId: String?,
        adUniqueId: String?,
        adBehavior: Int,
        packageName: String?,
        adType: Int,
        adApi: String?,
        revenue: Double,
        model: String?,
        adcp: String?,
        isSuccess: Boolean,
        reqStartTime: Int,
        showTime: Int,
        errorCode: String?
    ): AdBehaviorData = AdBehaviorData(
        groupId = groupId,
        adRequestId = adRequestId,
        adUniqueId = adUniqueId,
        adBehavior = adBehavior,
        packageName = packageName,
        adType = adType,
        adApi = adApi,
        revenue = revenue,
        model = model,
        adcp = adcp,
        isSuccess = isSuccess,
        reqStartTime = reqStartTime,
        showTime = showTime,
        errorCode = errorCode
    )

    fun trackAdBehavior(data: AdBehaviorData) {
        try {
            // Before init the context is unset and this access throws. The catch below logs the
            // exception and nothing is sent.
            val token = TokenManager.getInstance(context).token
            if (token.isNullOrEmpty()) {
                Log.w(TAG, "未获取到有效 Token，取消本次上报（未登录态后端会拒绝）")
                return
            }
            HttpUtil.postJsonWithToken(TRACKING_URL, Gson().toJson(data), token, object : HttpUtil.HttpCallback {
                override fun onSuccess(response: String) {
                    Log.d(TAG, "发送响应：$response")
                }

                // A failure is only logged. The event is not retried or stored.
                override fun onFailure(e: Exception) {
                    Log.e(TAG, "发送失败：${e.message}")
                }
            })
        } catch (e: Exception) {
            Log.e(TAG, "处理广告埋点数据异常", e)
        }
    }

    @Deprecated("数据直接上报")
    fun flushPendingBehaviors() {
        Log.d(TAG, "flushPendingBehaviors 已废弃，数据直接上报")
    }
}
