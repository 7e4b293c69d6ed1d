/*
 * Records user behavior events as JSON and posts each one straight to a tracking endpoint, using
 * the stored login token. Events whose post fails go into an in-memory pending queue that is
 * mirrored to SharedPreferences. init must run first: it fills the lateinit fields, starts the
 * session id stamped on every event, reloads the saved queue and schedules a main-thread runnable.
 * Every interval, that runnable resends up to the first few queued events through the same send
 * path. An in-flight list, compared by reference, keeps a queued record from being resent while an
 * earlier attempt for it still awaits its callback.
 */
package com.priratra.chengziqipao.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.priratra.chengziqipao.api.manager.TokenManager
import com.priratra.chengziqipao.api.util.HttpUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * 用户行为埋点管理器（接口直接上报；发送失败的记录存入待发送队列，定时按批重发）
 * 功能：会话管理、行为数据上报、外部接口调用
 */
class UserBehaviorTracker private constructor() {
    
    companion object {
        private const val TAG = "UserBehaviorTracker"
        
        // 使用 @Volatile 保证多线程可见性
        @Volatile
        private var INSTANCE: UserBehaviorTracker? = null
        
        /**
         * The instance is built without a context. Before init, sendBehaviorData fails on the
         * lateinit context inside its try and the event is only logged, while
         * flushPendingBehaviors would throw on the lateinit queue.
         */
        @JvmStatic
        fun getInstance(): UserBehaviorTracker {
            // 第一次检查：如果已经初始化，直接返回
            return INSTANCE ?: synchronized(this) {
                // 第二次检查：双重检查锁定模式
                INSTANCE ?: UserBehaviorTracker().also {
                    INSTANCE = it
                }
            }
        }
        
        /**
         * The pending queue is persisted under this file and key as one JSON array of
         * BehaviorData.
         */
        private const val PREFS_NAME = "user_behavior_prefs"
        private const val KEY_PENDING_BEHAVIORS = "pending_behaviors"
        
        private const val TRACKING_URL = "https://tracking.example/api/novel/behavior/add"
        /**
         * Each flush sends at most the first 3 queued records. For example, 7 queued records with
         * successful posts drain over three ticks as 3, 3 and 1, if each tick's callbacks arrive
         * before the next tick.
         */
        private const val BATCH_SIZE = 3
        /**
         * The runnable reposts itself after running, so this 10000 ms gap is measured from the end
         * of each check.
         */
        private const val FLUSH_INTERVAL = 10000L
    }
    
    private lateinit var context: Context
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * This list is also the lock for every queue read and write. Failed posts append to it and
     * successful posts remove from it, both by identity.
     */
    private lateinit var pendingBehaviors: MutableList<BehaviorData>
    private var currentSessionId: String = ""
    private var sessionStartTime: Long = 0
    private lateinit var flushHandler: Handler
    // 初始为空操作，startPeriodicFlush 时替换为定时任务
    private var flushRunnable: Runnable = Runnable { }
    // 正在重发、尚未收到回调的记录（按引用比较）
    private val inFlightBehaviors = mutableListOf<BehaviorData>()
    
    /**
     * The order matters: the queue must exist before restorePendingBehaviors fills it, and
     * flushHandler must exist before startPeriodicFlush posts to it.
     */
    fun init(context: Context) {
        // Keeping the application context stops the long-lived singleton from holding the caller's
        // Activity or Service.
        this.context = context.applicationContext
        this.sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        this.pendingBehaviors = mutableListOf()
        startNewSession()
        restorePendingBehaviors()
        // Because this handler uses the main looper, the periodic check and the sends it starts
        // run on the main thread.
        flushHandler = Handler(Looper.getMainLooper())
        startPeriodicFlush()
        Log.d(TAG, "用户行为埋点管理器初始化完成，批量大小：$BATCH_SIZE, 定时间隔：${FLUSH_INTERVAL}ms")
    }
    
    /**
     * Only init calls this, so all events tracked after one init share one session id.
     */
    private fun startNewSession() {
        currentSessionId = UUID.randomUUID().toString()
        sessionStartTime = System.currentTimeMillis()
        Log.d(TAG, "开始新的用户会话：$currentSessionId")
    }
    
    /**
     * Builds a record from the enums' string codes and sends it at once. It is not queued first;
     * it only reaches the queue if its post fails. duration, status and errorMessage keep their
     * defaults of 0, 0 and null.
     */
    fun trackBehavior(
        triggerPoint: TriggerPoint,
        behaviorModule: BehaviorModule,
        behaviorType: BehaviorType,
        behaviorTarget: String?,
        behaviorTargetType: BehaviorTargetType?,
        contentName: String?,
        contentDetail: String?,
        startTime: String?,
        endTime: String?,
        referer: String?,
        behaviorDetail: Map<String, Any>?
    ) {
        val behaviorData = BehaviorData(
            triggerPoint = triggerPoint.value,
            behaviorModule = behaviorModule.value,
            behaviorType = behaviorType.value,
            behaviorTarget = behaviorTarget,
            behaviorTargetType = behaviorTargetType?.value,
            contentName = contentName,
            contentDetail = contentDetail,
            startTime = startTime ?: formatTime(System.currentTimeMillis()),
            endTime = endTime,
            referer = referer,
            behaviorDetail = behaviorDetail,
            sessionId = currentSessionId
        )
        Log.d(TAG, "记录用户行为：$behaviorData")
        sendBehaviorData(behaviorData)
    }
    
    /**
     * The field names sent and stored by Gson come from SerializedName. Data class equality
     * compares values, so the queue code uses === to keep two identical events apart.
     */
    data class BehaviorData(
        @SerializedName("triggerPoint") var triggerPoint: String? = null,
        @SerializedName("behaviorModule") var behaviorModule: String? = null,
        @SerializedName("behaviorType") var behaviorType: String? = null,
        @SerializedName("behaviorTarget") var behaviorTarget: String? = null,
        @SerializedName("behaviorTargetType") var behaviorTargetType: String? = null,
        @SerializedName("contentName") var contentName: String? = null,
        @SerializedName("contentDetail") var contentDetail: String? = null,
        @SerializedName("startTime") var startTime: String? = null,
        @SerializedName("endTime") var endTime: String? = null,
        @SerializedName("referer") var referer: String? = null,
        @SerializedName("behaviorDetail") var behaviorDetail: Map<String, Any>? = null,
        @SerializedName("sessionId") var sessionId: String? = null,
        @SerializedName("duration") var duration: Long = 0L,
        @SerializedName("status") var status: Int = 0,
        @SerializedName("errorMessage") var errorMessage: String? = null
    )
    
    /**
     * This method is shared by trackBehavior and flushPendingBehaviors. The outcome arrives
     * through the callback, and every path clears the record from inFlightBehaviors so a later
     * flush can pick it up again.
     */
    internal fun sendBehaviorData(behaviorData: BehaviorData) {
        try {
            Log.d(TAG, "=== 开始上报埋点数据 ===")
            val gson = Gson()
            val jsonString = gson.toJson(behaviorData)
            Log.d(TAG, "上报数据详情：$jsonString")
            
            // 获取 Token
            val token = TokenManager.getInstance(context).token
            // Without a token, a fresh event is dropped. A record that came from the queue stays
            // in pendingBehaviors and is tried again on the next tick.
            if (token.isNullOrEmpty()) {
                Log.w(TAG, "未获取到有效 Token，取消本次上报（未登录态后端会拒绝）")
                synchronized(inFlightBehaviors) { inFlightBehaviors.removeAll { it === behaviorData } }
                return
            }
            // The post is asynchronous, so the completion log below is printed once the request is
            // started, not when it finishes.
            HttpUtil.postJsonWithToken(TRACKING_URL, jsonString, token, object : HttpUtil.HttpCallback {
                override fun onFailure(e: Exception) {
                    Log.e(TAG, "发送失败：${e.message}")
                    // 未送达的记录进入待发送队列，接口恢复后由定时任务重发
                    synchronized(pendingBehaviors) {
                        // The identity check stops a queued record from being added a second time
                        // when its resend fails again.
                        if (pendingBehaviors.none { it === behaviorData }) pendingBehaviors.add(behaviorData)
                    }
                    synchronized(inFlightBehaviors) { inFlightBehaviors.removeAll { it === behaviorData } }
                    // The queue is saved after every change so that undelivered records survive a
                    // process restart.
                    savePendingBehaviors()
                }
                override fun onSuccess(response: String) {
                    Log.d(TAG, "发送响应：$response")
                    // The response body is not inspected, so any onSuccess counts as delivered.
                    // For a fresh event that was never queued, this removal finds nothing.
                    synchronized(pendingBehaviors) { pendingBehaviors.removeAll { it === behaviorData } }
                    synchronized(inFlightBehaviors) { inFlightBehaviors.removeAll { it === behaviorData } }
                    savePendingBehaviors()
                }
            })
            Log.d(TAG, "=== 埋点数据上报完成 ===")
        } catch (e: Exception) {
            Log.e(TAG, "处理埋点数据异常", e)
            synchronized(inFlightBehaviors) { inFlightBehaviors.removeAll { it === behaviorData } }
        }
    }
    
    /**
     * A new SimpleDateFormat is built on each call because that class is not thread-safe. If
     * formatting fails, the raw millisecond value is returned as text.
     */
    private fun formatTime(timestamp: Long): String {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.format(Date(timestamp))
        } catch (e: Exception) {
            Log.e(TAG, "格式化时间异常", e)
            timestamp.toString()
        }
    }
    
    /** 重发待发送队列中最早的一批（最多 BATCH_SIZE 条），送达的记录从队列中移除 */
    fun flushPendingBehaviors() {
        // Locks are always taken in the order queue, then in-flight; the rest of the code holds
        // only one of them at a time. For example, with queue [a, b, c, d] and a still in flight,
        // the batch is [b, c] and d waits.
        val batch = synchronized(pendingBehaviors) {
            synchronized(inFlightBehaviors) {
                pendingBehaviors.take(BATCH_SIZE)
                    .filter { p -> inFlightBehaviors.none { it === p } }
                    .also { inFlightBehaviors.addAll(it) }
            }
        }
        Log.d(TAG, "重发 ${batch.size} 条待发送的埋点数据")
        // The sends run outside both locks, so callbacks that take those locks are not blocked by
        // this method.
        batch.forEach { sendBehaviorData(it) }
    }
    
    /**
     * Malformed or missing JSON leaves the queue as init created it, which is empty. Restored
     * records are new objects, so none of them count as in flight.
     */
    private fun restorePendingBehaviors() {
        try {
            val json = sharedPreferences.getString(KEY_PENDING_BEHAVIORS, null)
            if (!json.isNullOrEmpty()) {
                val gson = Gson()
                val type = object : TypeToken<ArrayList<BehaviorData>>() {}.type
                val pendingList: ArrayList<BehaviorData> = gson.fromJson(json, type)
                pendingBehaviors.clear()
                pendingBehaviors.addAll(pendingList)
                Log.d(TAG, "恢复了 ${pendingBehaviors.size} 条未发送的埋点数据")
            }
        } catch (e: Exception) {
            Log.e(TAG, "恢复待发送数据异常", e)
        }
    }
    
    private fun savePendingBehaviors() {
        try {
            // 序列化与写入在同一把锁内，后算出的队列也后写入，不被较早的快照覆盖
            synchronized(pendingBehaviors) {
                val json = Gson().toJson(pendingBehaviors)
                val editor = sharedPreferences.edit()
                editor.putString(KEY_PENDING_BEHAVIORS, json)
                editor.apply()
            }
            Log.d(TAG, "待发送数据已保存到 SharedPreferences")
        } catch (e: Exception) {
            Log.e(TAG, "保存待发送数据异常", e)
        }
    }
    
    /**
     * The runnable reposts itself whether or not the queue is empty, so the cycle continues until
     * stopPeriodicFlush removes it.
     */
    private fun startPeriodicFlush() {
        // 定时检查队列，并重新安排下一次检查
        flushRunnable = Runnable {
            if (pendingBehaviors.isNotEmpty()) {
                Log.d(TAG, "定时检查：队列中有 ${pendingBehaviors.size} 条数据待发送")
                flushPendingBehaviors()
            }
            flushHandler.postDelayed(flushRunnable, FLUSH_INTERVAL)
        }
        flushHandler.postDelayed(flushRunnable, FLUSH_INTERVAL)
        Log.d(TAG, "启动定时发送机制，间隔：${FLUSH_INTERVAL}ms")
    }
    
    /**
     * The isInitialized guard makes this a no-op if init never ran. It removes only the callbacks
     * of the current flushRunnable.
     */
    private fun stopPeriodicFlush() {
        if (this::flushHandler.isInitialized) {
            flushHandler.removeCallbacks(flushRunnable)
            Log.d(TAG, "停止定时发送机制")
        }
    }
    
    /**
     * JvmOverloads gives Java callers an overload without moduleName. The module name is stored in
     * contentName under the OTHER module.
     */
    @JvmOverloads
    fun trackAppStart(
        triggerPoint: TriggerPoint,
        moduleName: String? = null
    ) {
        trackBehavior(
            triggerPoint = triggerPoint,
            behaviorModule = BehaviorModule.OTHER,
            behaviorType = BehaviorType.APP_START,
            behaviorTarget = null,
            behaviorTargetType = null,
            contentName = moduleName,
            contentDetail = null,
            startTime = null,
            endTime = null,
            referer = null,
            behaviorDetail = null
        )
    }
    
    /**
     * A click is sent with its start time set to now and no target type, end time, referer or
     * detail map.
     */
    fun trackUserClick(
        triggerPoint: TriggerPoint,
        behaviorModule: BehaviorModule,
        behaviorTarget: String,
        contentName: String
    ) {
        trackBehavior(
            triggerPoint = triggerPoint,
            behaviorModule = behaviorModule,
            behaviorType = BehaviorType.USER_CLICK,
            behaviorTarget = behaviorTarget,
            behaviorTargetType = null,
            contentName = contentName,
            contentDetail = null,
            startTime = null,
            endTime = null,
            referer = null,
            behaviorDetail = null
        )
    }
    
    /**
     * Each enum's value is the exact string written into the record; the constant names are not
     * sent.
     */
    enum class BehaviorModule(val value: String) {
        BOOKSHELF("bookshelf"),
        STORE("bookstore"),
        SETTINGS("setting"),
        OTHER("novel-other")
    }
    
    enum class BehaviorTargetType(val value: String) {
        PAGE("page"),
        PRODUCT("product"),
        CONTENT("content"),
        AD("ad")
    }
    
    enum class BehaviorType(val value: String) {
        APP_START("appStart"),
        APP_CLOSE("appClose"),
        USER_INTO("userInto"),
        USER_CLICK("userClick"),
        USER_CLOSE("userClose")
    }
    
    /**
     * Only value goes into a record; description is not sent.
     */
    enum class TriggerPoint(val value: String, val description: String) {
        USER_INFO_PREAD_PAGE2("userIntoPreAdPage", "进入前置广告页面"),
        APP_START_APP_PAGE("appStartAppPage", "APP启动次数"),
        NOVEL_COLD_START("novelColdStart", "冷启动"),
        NOVEL_HOT_START("novelHotStart", "热启动"),
        NOVEL_SEARCH_BOX("novelSearchBox", "搜索框"),
        NOVEL_TODAY_RECOMMEND("novelTodayRecommend", "推荐"),
        NOVEL_BOY("novelBoy", "男生"),
        NOVEL_GIRL("novelGirl", "女生"),
        NOVEL_BOOK_SHELF("novelBookShelf", "书架"),
        NOVEL_STORE("novelStore", "看书"),
        NOVEL_RANKING("novelRanking", "新书"),
        NOVEL_SEARCH_PAGE("novelSearchPage", "搜索页面"),
        NOVEL_HISTORY("novelHistory", "历史"),
        NOVEL_FAVORITE("novelFavorite", "收藏"),
        NOVEL_SETTINGS("novelSettings", "设置"),
        READ_VIEW("readView", "阅读界面");
        
        companion object {
            /**
             * This is a linear scan over all constants, and it returns null both for a null input
             * and for an unknown code.
             */
            fun fromValue(value: String?): TriggerPoint? {
                for (triggerPoint in values()) {
                    if (triggerPoint.value == value) {
                        return triggerPoint
                    }
                }
                return null
            }
        }
    }
}
