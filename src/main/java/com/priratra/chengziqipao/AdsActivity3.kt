/*
 * Runs a full-screen page where the user watches rewarded video ads until a server-set count is
 * reached, then moves on to MainActivity. onCreate sets up the views and loads a background chosen
 * by the current ad count. It then picks either a dedicated button or a whole-screen tap target,
 * and preloads interstitial and rewarded ads. A tap goes through handleAdClick to
 * showRealRewardVideoAd, which either shows a ready ad with a listener or starts a polling retry
 * chain. The listener raises num only after a confirmed play start, refreshes the bars and texts,
 * and on close starts a cooldown and the interstitial step that can call InMain; one main-looper
 * handler carries all delayed work and onDestroy clears it.
 */
package com.priratra.chengziqipao

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import ad.flow.AdSdkHub
import ad.flow.AdSdkManager
import ad.flow.RewardVideoListener
import com.priratra.chengziqipao.utils.AdDiagnosticsHelper
import com.priratra.chengziqipao.utils.AdTriggerPoint
import com.priratra.chengziqipao.utils.ImageLoaderUtils
import com.priratra.chengziqipao.utils.UserBehaviorTracker

/**
 * 独立的广告页面 Activity
 * 功能：
 * 1. 防误触 - 点击后禁用按钮一段时间
 * 2. 离线提示 - 没网时每5秒提示一次
 */
class AdsActivity3 : AppCompatActivity() {
    /**
     * Holds the repeating toast reminder so stopNetworkToastReminder can cancel exactly that
     * runnable; it is null when no reminder is scheduled.
     */
    private var networkToastRunnable: Runnable? = null
    /**
     * Delay between toast reminders, in milliseconds as passed to Handler.postDelayed.
     */
    private val NETWORK_TOAST_INTERVAL = 5000L // 5秒
    /**
     * Set when the SDK reports a show failure; while it is true, onRewardGranted discards the
     * reward. It is reset before each show and on play start or load success.
     */
    private var isPlayFailed = false

    @Volatile
    private var adShowConfirmed = false

    // --- View properties ---
    private lateinit var button: LinearLayout
    private lateinit var backgroundImageView: ImageView
    private lateinit var logoImageView: ImageView
    private lateinit var subtitleText: TextView
    private lateinit var text: TextView
    private lateinit var progressBarText: TextView
    /**
     * Number of rewards counted in this activity instance; it starts at 0 on each creation and
     * rises only in onRewardGranted. It is compared with AdConfig.getServerNumberOfAds() to decide
     * when to go to MainActivity, and it drives both progress bars, the popup words and the
     * background image.
     */
    var num = 0

    /**
     * Limits for startAdLoadingRetry. The n-th wait is INITIAL_RETRY_DELAY × (n+1), so the waits
     * run 500, 1000, 1500, 2000, 2500 and 3000 ms. After the sixth wait the accumulated 10500 ms
     * passes MAX_WAIT_TIME, so the time cap ends the chain before the 8-retry cap is reached.
     */
    companion object {
        /** 重试配置 */
        private const val MAX_RETRY_COUNT = 8           // 最大重试次数
        private const val MAX_WAIT_TIME = 8000L       // 最大等待时间（毫秒）
        private const val INITIAL_RETRY_DELAY = 500L  // 初始重试间隔（毫秒）
    }
    /**
     * Main-looper handler shared by cooldown ticks, load retries, reward reloads, the interstitial
     * safety check and toast reminders; onDestroy removes everything queued on it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Leaves the ad page: stores the current time under last_watched_pre_ad_time in the private
     * app_prefs file, opens MainActivity with SHOW_OUT_ADS_BACK_INTERSTITIAL set to true, and
     * finishes this activity so Back does not return here. Several paths call it once num reaches
     * the configured ad count.
     */
    fun InMain() {
        Log.d("AdsActivity3", "已完成所有广告观看，准备跳转到主页")


        // apply() queues the write asynchronously, so storing the timestamp does not block the UI
        // thread before navigation.
        getSharedPreferences("app_prefs", MODE_PRIVATE)
            .edit()
            .putLong("last_watched_pre_ad_time", System.currentTimeMillis())
            .apply()

        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("SHOW_OUT_ADS_BACK_INTERSTITIAL", true)
        }
        startActivity(intent)
        finish()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d("AdsActivity3", "=== AdsActivity3 onCreate开始执行 ===")
        Log.d("AdsActivity3", "Activity生命周期: onCreate被调用")
        Log.d("AdsActivity3", "当前线程: ${Thread.currentThread().name}")
        Log.d("AdsActivity3", "进程名: ${android.os.Process.myPid()}")
        // Order matters here: setContentView must run before initView, and initView must fill the
        // lateinit views before initAttr and initAction touch them. Any exception in this chain
        // sends the user to MainActivity instead of leaving a half-built page.
        try {
            // 先进行广告系统诊断
            Log.d("AdsActivity3", "开始执行广告系统诊断")
            AdDiagnosticsHelper.performFullDiagnostics(this)
            Log.d("AdsActivity3", "广告系统诊断完成")
            Log.d("AdsActivity3", "准备设置ContentView")
            setContentView(R.layout.activity_ads3_enhanced)
            Log.d("AdsActivity3", "ContentView 设置完成")
            reportEnterPreAdPage()
            initView()
            loadBackgroundImage()
            // Because num is 0 at this point, initAttr already calls InMain when the configured
            // total is 0 or less and the status type is not 3.
            initAttr()
            initAction()
            // Reads the interstitial placement stored under the key All, which may be null, and
            // hands it to the preload task run through the controller's runOnMain.
            val interstitialAdId = AdPlacementStore.getInterstitialPlacements(this)["All"]
            val interstitial = AdSdkHub.instance.interstitialController
            interstitial.runOnMain(InterstitialPreloadTask(interstitial, applicationContext, interstitialAdId, 3, 1))

            // 预加载激励视频（单条+批量）
            preloadRewardVideoAd()

        } catch (e: Exception) {
            Log.e("AdsActivity3", "AdsActivity3 onCreate执行过程中发生异常", e)
            // The fallback navigation has its own try, so a failure there is logged instead of
            // escaping onCreate.
            try { startActivity(Intent(this, MainActivity::class.java)); finish() } catch (e2: Exception) {
                Log.e("AdsActivity3", "回退到主界面也失败了", e2)
            }
        }
    }
    /**
     * 进入前置广告页面上报行为
     */
    private fun reportEnterPreAdPage() {
        try {
            // Reports entering the page; a failure is only logged, so tracking errors do not
            // interrupt page setup.
            UserBehaviorTracker.getInstance().trackBehavior(
                UserBehaviorTracker.TriggerPoint.USER_INFO_PREAD_PAGE2,
                UserBehaviorTracker.BehaviorModule.OTHER,
                UserBehaviorTracker.BehaviorType.USER_INTO,
                "外置广告页面",
                UserBehaviorTracker.BehaviorTargetType.PAGE,
                "外置模式",
                "进入前置广告页面",
                null, null, null, null
            )
        } catch (e: Exception) {
            Log.e("AdsActivity3", "上报进入前置广告页面异常", e)
        }
    }
    override fun onResume() {
        super.onResume()

    }
    override fun onDestroy() {
        super.onDestroy()
        stopNetworkToastReminder()
        // Passing null removes every pending callback and message on the shared handler. This
        // cancels cooldown countdowns, retry polls, delayed reloads and the interstitial safety
        // check, so none of them run after destruction.
        handler.removeCallbacksAndMessages(null)
        try {
            // Removes this activity's reward listener from the SDK hub so later reward events do
            // not reach it.
            AdSdkHub.instance.setRewardCallback(null)
        } catch (e: Exception) {
            Log.e("AdsActivity3", "清除激励视频回调异常", e)
        }

    }
    /**
     * Nullable, unlike the other views, and checked for null by the external progress code before
     * use.
     */
    private var progressSliderIconExternal: ImageView? = null
    // 顶部标题 - 包含 Logo 和 小标题
    private lateinit var progressBarTitleContainer: LinearLayout
    private lateinit var progressBarTitleImage: ImageView
    // === 进度条与滑块图标 ===
    private lateinit var progressBarContainer: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var progressSliderIcon: ImageView

    // === 外置进度条（布局里是 progress_bar_external） ===
    private lateinit var progressBarExternal: FrameLayout
    private lateinit var progressBarExternalBar: ProgressBar

    // 防误触相关
    private var isButtonCooldown = false

    // 倒计时 Runnable
    private var cooldownRunnable: Runnable? = null

    /**
     * 初始化视图组件
     */
    private fun initView() {
        // Each lookup uses !!, so a missing id throws. The catch logs it, and any fields after the
        // failing one stay uninitialised, which is why the progress-bar methods test isInitialized
        // first.
        try {
            button = findViewById(R.id.button)!!
            backgroundImageView = findViewById(R.id.background_image)!!
            logoImageView = findViewById(R.id.logo)!!
            subtitleText = findViewById(R.id.subtitle_text)!!
            overlayView = findViewById(R.id.overlay_view)!!
            text = findViewById(R.id.text)!!
            popupWordsText = findViewById(R.id.popup_words_text)!!

            // 顶部标题
            progressBarTitleContainer = findViewById(R.id.progress_bar_title_container)!!
            progressBarTitleImage = findViewById(R.id.progress_bar_title_image)!!

            // 底部进度条与滑块
            progressBarContainer = findViewById(R.id.progress_bar_container)!!
            progressSliderIcon = findViewById(R.id.progress_slider_icon)!!
            progressBarText = findViewById(R.id.progress_bar_text)!!
            progressBar = findViewById(R.id.progress_bar)!!

            // 外置进度条（布局里叫 progress_bar_external）
            progressBarExternal = findViewById(R.id.progress_bar_external)!!
            progressBarExternalBar = findViewById(R.id.progress_bar_external_bar)!!
            progressSliderIconExternal = findViewById(R.id.progress_slider_icon_external)!!


            // The logo is hidden unconditionally here; nothing else in this class makes it visible
            // again.
            logoImageView.visibility = View.GONE

// 在initView中初始化外置进度条
            updateExternalProgressBar()
        } catch (e: Exception) {
            Log.e("AdsActivity3", "initView异常: ${e.message}", e)
        }
    }

    /**
     * 加载背景图片
     */
    private fun loadBackgroundImage() {
        // Chooses the background for the current num. A non-empty URL that passes isValidImageUrl
        // is loaded through ImageLoaderUtils; anything else falls back to R.drawable.local_bg. It
        // runs in onCreate and again after each counted reward, so the picture can change with
        // progress.
        Log.d("AdsActivity3", "=== 开始加载背景图片 ===")

        // 直接从AdConfig获取背景图片URL
        val imageUrl = AdConfig.getImageOfAdsByAdCount(num)
        Log.d("AdsActivity3", "从AdConfig获取到背景图片URL(广告次数=$num): $imageUrl")

        // Read up front so the delayed block below can decide whether to stop the toast reminder.
        val hasServerConfig = AdConfig.hasServerConfig()
        Log.d("AdsActivity3", "是否有服务器配置: $hasServerConfig")

        if (!imageUrl.isNullOrEmpty()) {
            Log.d("AdsActivity3", "使用服务器配置的背景图片URL: '$imageUrl'")

            // 检查URL格式是否有效
            if (isValidImageUrl(imageUrl)) {
                // 设置初始背景色，避免闪烁
                backgroundImageView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
                // 布局变化时检查ImageView状态
                backgroundImageView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                    checkImageViewState()
                }

                // 立即加载图片
                ImageLoaderUtils.loadBackgroundImage(this, imageUrl, backgroundImageView)
                Log.d("AdsActivity3", "背景图片加载请求已发送，URL: '$imageUrl'")

                // 检查ImageView状态，有服务器配置时停止网络提示
                Handler().postDelayed({
                    // Two seconds after the load request the view state is logged again, and when
                    // server config is present the network reminder is stopped.
                    checkImageViewState()
                    if (hasServerConfig) {
                        stopNetworkToastReminder()
                    }
                }, 2000)
            } else {
                Log.w("AdsActivity3", "图片URL格式无效: '$imageUrl'")
                backgroundImageView.setImageResource(R.drawable.local_bg)
            }
        } else {
            Log.w("AdsActivity3", "背景图片URL为空或null，使用本地背景图片")
            backgroundImageView.setImageResource(R.drawable.local_bg)
        }
    }

    /**
     * 验证图片URL格式是否有效
     */
    private fun isValidImageUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false

        return try {
            val lowercaseUrl = url.lowercase()
            lowercaseUrl.startsWith("http://") ||
                    lowercaseUrl.startsWith("https://") ||
                    lowercaseUrl.endsWith(".jpg") ||
                    lowercaseUrl.endsWith(".jpeg") ||
                    lowercaseUrl.endsWith(".png") ||
                    lowercaseUrl.endsWith(".gif") ||
                    lowercaseUrl.endsWith(".webp")
        } catch (e: Exception) {
            Log.e("AdsActivity3", "URL验证异常: ${e.message}")
            false
        }
    }

    /**
     * 初始化属性
     * 外置模式下不跳转主页，保持在广告页面
     */
    private fun initAttr() {
        // Guard for status types other than 3: once num has reached the configured total, the page
        // is skipped. With status type 3 the page stays even when the count is met.
        val totalAdCount = AdConfig.getServerNumberOfAds()
        if (AdConfig.getServerStatusType() != 3 && num >= totalAdCount) {
            // 非外置模式且已完成广告观看，直接跳转主页
            Log.d("AdsActivity3", "非外置模式且已完成广告观看，直接跳转主页")
            InMain()
            return
        }

        // Fills the subtitle, popup words, button label and both progress bars for the starting
        // value of num.
        updateServerTexts()

        updateText()
        updateWatchAdButtonText()
        // 打开页面立即刷新一次进度+滑块位置
        updateProgressBar()
        updateExternalProgressBar()
    }
    /**
     * 检查ImageView状态
     */
    private fun checkImageViewState() {
        // Diagnostic only: logs visibility, size, attachment, drawable and parent details of the
        // background view and changes nothing. It is called on every layout change of that view
        // and two seconds after each load request.
        try {
            Log.d("AdsActivity3", "=== ImageView状态检查 ===")
            Log.d("AdsActivity3", "ImageView可见性: ${backgroundImageView.visibility}")
            Log.d("AdsActivity3", "ImageView宽度: ${backgroundImageView.width}")
            Log.d("AdsActivity3", "ImageView高度: ${backgroundImageView.height}")
            Log.d("AdsActivity3", "ImageView是否已附着: ${backgroundImageView.isAttachedToWindow}")

            val background = backgroundImageView.background
            val drawable = backgroundImageView.drawable

            Log.d("AdsActivity3", "Background对象: $background")
            Log.d("AdsActivity3", "Drawable对象: $drawable")
            Log.d("AdsActivity3", "Drawable是否为空: ${drawable == null}")

            if (drawable != null) {
                Log.d("AdsActivity3", "Drawable类型: ${drawable.javaClass.simpleName}")
                Log.d("AdsActivity3", "Drawable是否有效: ${drawable.isVisible}")
                Log.d("AdsActivity3", "Drawable透明度: ${drawable.alpha}")
            }

            // 检查父布局
            val parent = backgroundImageView.parent
            Log.d("AdsActivity3", "父布局类型: ${parent?.javaClass?.simpleName}")
            Log.d("AdsActivity3", "ImageView Z轴值: ${backgroundImageView.z}")

            // 检查是否有其他视图覆盖
            val parentViewGroup = parent as? android.view.ViewGroup
            val childCount = parentViewGroup?.childCount ?: 0
            Log.d("AdsActivity3", "兄弟视图数量: $childCount")

            Log.d("AdsActivity3", "=== ImageView状态检查结束 ===")
        } catch (e: Exception) {
            Log.e("AdsActivity3", "检查ImageView状态时发生异常", e)
        }
    }

    /**
     * 显示网络提示
     */
    private fun showNetworkToast() {
        // Posts to the UI thread so it can be called from any thread; a Toast failure is caught
        // and logged.
        runOnUiThread {
            try {
                Toast.makeText(
                    this,
                    "没有网络连接，请打开网络后重试...",
                    Toast.LENGTH_SHORT
                ).show()
            } catch (e: Exception) {
                Log.e("AdsActivity3", "显示 Toast 失败", e)
            }
        }
    }

    /**
     * 开始定时网络提示
     */
    private fun startNetworkToastReminder() {
        // Shows one toast immediately, then a self-rescheduling runnable repeats it every
        // NETWORK_TOAST_INTERVAL (5 s) until stopNetworkToastReminder removes it.
        showNetworkToast()
        val reminder = object : Runnable {
            override fun run() {
                showNetworkToast()
                handler.postDelayed(this, NETWORK_TOAST_INTERVAL)
            }
        }
        networkToastRunnable = reminder
        handler.postDelayed(reminder, NETWORK_TOAST_INTERVAL)
    }

    /**
     * 停止定时网络提示
     */
    private fun stopNetworkToastReminder() {
        // Removes only the stored runnable, so other work queued on the shared handler is
        // untouched.
        networkToastRunnable?.let { handler.removeCallbacks(it) }
        networkToastRunnable = null
    }


    /**
     * Runs after each rewarded ad closes. With the combined-interstitial switch off, it only
     * navigates if num has reached the total. Otherwise it shows an interstitial and makes sure
     * the navigation check runs once: when the SDK calls back, when the show fails, or after 3
     * seconds without the interstitial showing.
     */
    private fun showOutAdsBackInterstitial() {
        Log.d("AdsActivity3", "=== 检查外置模式进入主页插屏广告 ===")
        // Captured by the fallback lambda and the delayed check, so all paths read and write the
        // same flag. The first path to set it runs the count check and the others return early.
        var handled = false
        // 组合插屏开关检查
        if (!AdConfig.isCombineInterstitialEnabled()) {
            Log.d("AdsActivity3", "组合插屏已关闭，不展示插屏广告，直接进入主页")
            val totalAdCount = AdConfig.getServerNumberOfAds()
            if (num >= totalAdCount) {
                InMain()
            }
            return
        }
        try {
            // Registered through setInterstitialCallback so the SDK hub can call it, and reused by
            // the 3-second check below.
            val fallback = {
                if (!handled) {
                    Log.w("AdsActivity3", "插屏广告超时未响应，强制检查跳转")
                    handled = true
                    val totalAdCount = AdConfig.getServerNumberOfAds()
                    if (num >= totalAdCount) {
                        InMain()
                    }
                }
            }
            AdSdkHub.instance.setInterstitialCallback(fallback)

            // Passes num, plus a flag of 1 when num already meets the configured count and 0
            // otherwise; a false result means nothing was shown.
            val shown = AdSdkHub.instance.interstitialController.show(
                this,
                AdTriggerPoint.INTER_OUT,
                true,
                num,
                if (num >= AdConfig.getServerNumberOfAds()) 1 else 0
            )
            // If show() fails, navigation is checked right away. The delayed check posted
            // afterwards fires only while handled is still false and the controller reports
            // showing as false, which covers a true result that is followed by no callback.
            if (!shown) {
                Log.w("AdsActivity3", "插屏广告未展示成功，检查是否需要跳转主页")
                if (handled) return
                handled = true
                val totalAdCount = AdConfig.getServerNumberOfAds()
                if (num >= totalAdCount) {
                    InMain()
                }
            }
            // 双重保险：3秒后若仍未处理且插屏不在展示中，强制检查
            handler.postDelayed({ if (!handled && !AdSdkHub.instance.interstitialController.showing) fallback() }, 3000)
        } catch (e: Exception) {
            // Exceptions bypass the handled bookkeeping and go straight to the count check.
            Log.e("AdsActivity3", "展示插屏广告异常", e)
            // 发生异常也要检查是否需要跳转
            val totalAdCount = AdConfig.getServerNumberOfAds()
            if (num >= totalAdCount) {
                InMain()
            }
        }
    }

    /**
     * Picks the tap target from isExternalModeButtonEnabled. With button index 1 enabled, the
     * dedicated button, subtitle, text, overlay and external bar are shown and only the button
     * reacts. Otherwise those views are hidden and the whole content root becomes clickable.
     */
    private fun initAction() {
        val isExternalModeButtonEnabled = isExternalModeButtonEnabled()
        Log.d("AdsActivity3", "外置模式下标 1 按钮是否启用：$isExternalModeButtonEnabled")

        if (isExternalModeButtonEnabled) {
            // 外置模式，显示所有原有元素
            button.visibility = View.VISIBLE
            subtitleText.visibility = View.VISIBLE
            text.visibility = View.VISIBLE
            progressBarExternal.visibility = View.VISIBLE
            overlayView.visibility = View.VISIBLE
            progressBarTitleContainer.visibility = View.GONE
            progressBarContainer.visibility = View.GONE

            // 外置模式下给按钮添加点击事件
            button.setOnClickListener { handleAdClick() }
        } else {
            // 非外置模式，隐藏所有原有元素
            button.visibility = View.GONE
            subtitleText.visibility = View.GONE
            text.visibility = View.GONE
            progressBarExternal.visibility = View.GONE
            overlayView.visibility = View.GONE

            // The custom title and progress container appear only when there is no server config
            // and num > 0. Since initAction runs from onCreate with num = 0, they start hidden.
            if (!AdConfig.hasServerConfig() && num > 0) {
                // 默认模式，显示自定义DIV元素
                progressBarTitleContainer.visibility = View.VISIBLE
                progressBarContainer.visibility = View.VISIBLE
                updateProgressBar()
            } else {
                // 服务器模式，隐藏自定义元素
                progressBarTitleContainer.visibility = View.GONE
                progressBarContainer.visibility = View.GONE
            }

            // 整个屏幕都可以点击触发广告
            val rootView = findViewById<ViewGroup>(android.R.id.content)!!
            // Child views that handle clicks themselves take those taps first; all other taps on
            // the page reach handleAdClick.
            rootView.setOnClickListener { handleAdClick() }
        }
    }




    /**
     * 统一的广告点击处理方法
     */
    private fun handleAdClick() {

        // 检查是否在冷却期或加载中
        if (isButtonCooldown || (::button.isInitialized && !button.isEnabled)) {
            // A disabled button also blocks taps that arrive through the root-view path. While
            // showLoadingState has disabled it or a cooldown is active, repeated taps cannot start
            // a second show. The isInitialized check covers a failed initView.
            Log.d("AdsActivity3", "按钮正在冷却中，忽略点击")
            return
        }

        // No further ads are offered once num reaches the configured total; with a total of 0 or
        // less, every tap is ignored.
        val totalAdCount = AdConfig.getServerNumberOfAds()
        if (num >= totalAdCount) {
            Log.d("AdsActivity3", "已完成所有广告，忽略点击")
            return
        }

        Log.d("AdsActivity3", "用户点击看广告按钮")


        if (::button.isInitialized) {
            animateButtonPress()
        }

        showRealRewardVideoAd()
    }

    /**
     * 按钮点击动画
     */
    private fun animateButtonPress() {
        // Combines a 100 ms shrink to 95% about the button's centre with a 100 ms grow that starts
        // at 100 ms, giving a short press effect.
        val scaleDown = android.view.animation.ScaleAnimation(
            1.0f, 0.95f, 1.0f, 0.95f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 100
        }

        val scaleUp = android.view.animation.ScaleAnimation(
            0.95f, 1.0f, 0.95f, 1.0f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
            android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 100
            startOffset = 100
        }

        val animationSet = android.view.animation.AnimationSet(true).apply {
            addAnimation(scaleDown)
            addAnimation(scaleUp)
        }

        button.startAnimation(animationSet)
    }

    /**
     * 启动按钮冷却
     */
    private fun startButtonCooldown() {
        // The server value is counted down once per second, so it acts as a number of seconds; 0
        // or less means no cooldown at all.
        val cooldownDuration = AdConfig.getServerButtonCooldown()

        if (cooldownDuration > 0) {
            isButtonCooldown = true
            // Disabling the button makes handleAdClick ignore taps in both tap modes, and the 0.5
            // alpha matches what hideLoadingState keeps during a cooldown.
            button.isEnabled = false
            button.alpha = 0.5f

            // 创建新的冷却Runnable，倒计时结束后结束冷却
            val countdown = object : Runnable {
                // Example with a value of 3: the first run is posted immediately and decrements to
                // 2, later runs reach 1 and 0 one second apart, and the run at about 3 s finds 0
                // and calls endButtonCooldown.
                private var remaining = cooldownDuration

                override fun run() {
                    if (remaining > 0) {
                        remaining--
                        handler.postDelayed(this, 1000)
                    } else {
                        endButtonCooldown()
                    }
                }
            }
            cooldownRunnable = countdown
            handler.post(countdown)
        }
    }

    /**
     * 结束按钮冷却
     */
    private fun endButtonCooldown() {
        // Restores what startButtonCooldown changed and drops the runnable reference.
        isButtonCooldown = false
        button.isEnabled = true
        button.alpha = 1.0f
        cooldownRunnable = null
    }



    /**
     * 检查外置模式下按钮是否启用
     */
    fun isExternalModeButtonEnabled(): Boolean {
        // Returns true only when the server config has more than one button setting and the entry
        // at index 1 has enabled == 1. A missing config, a short list, a null entry or any
        // exception gives false.
        return try {
            val serverConfig = AdConfig.getServerConfig()
            if (serverConfig != null && serverConfig.buttonSettings != null && serverConfig.buttonSettings.size > 1) {
                // 检查标 1（索引1）的配置，如果 enabled=1 则显示按钮
                val button1Setting = serverConfig.buttonSettings[1]
                button1Setting?.enabled == 1
            } else {
                // 如果没有配置或无法获取，默认不启用
                false
            }
        } catch (e: Exception) {
            Log.e("AdsActivity3", "检查按钮启用状态异常", e)
            false
        }
    }
    private lateinit var overlayView: View
    private lateinit var popupWordsText: TextView

    /**
     * Shows the popup word for the current progress, clamped to the last entry and stepping back
     * past blank entries. For example, with list [a, "", c], num 5 clamps to index 2 and shows c,
     * while num 1 lands on a blank entry and falls back to index 0 (a). If the list is null or
     * empty, or every candidate is blank, the text is left unchanged.
     */
    private fun updatePopupWords() {
        val list = AdConfig.getPopupWords()
        if (list.isNullOrEmpty()) return

        // 终态上限：size-1；你也可直接用 list[num] 若服务端已做截断
        val capped = if (num < list.size) num else list.size - 1
        var target = capped

        // 找到 <= capped 的最近一个非空文案
        while (target >= 0 && list[target].isBlank()) target--
        if (target < 0) return // 全部为空就直接忽略

        val newText = list[target]

        // 直接更新文案
        text.setText(newText)
    }
    /**
     * Refreshes both bars and the popup words in one call from initAttr.
     */
    private fun updateText() {
        updateExternalProgressBar()   // 外置（button/subtitle_text后的进度条）
        updateProgressBar()           // 默认/容器进度条
        updatePopupWords()            // 更新文案
    }
    // 设置滑块图标位置（基于 ProgressBar 的实际宽度）
    fun updateSliderIconPosition(progressNow: Int, max: Int) {
        // A max of 0 or less returns before dividing; otherwise the ratio is captured now and
        // applied once the bar has been laid out.
        if (max <= 0) return
        val ratio = progressNow.toFloat() / max

        // One-shot global layout listener: it removes itself on its first callback, so the widths
        // are read after layout instead of possibly being 0 before it. Each call registers a new
        // listener.
        progressBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                progressBar.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val barWidth = progressBar.width
                val barLeft = progressBar.left
                val barPadding = progressBar.paddingLeft + progressBar.paddingRight
                val actualWidth = barWidth - barPadding
                val iconWidth = progressSliderIcon.width

                Log.d("AdsActivity3", "进度条宽度: $barWidth")
                Log.d("AdsActivity3", "进度条左边距: $barLeft")
                Log.d("AdsActivity3", "内边距: $barPadding")
                Log.d("AdsActivity3", "实际可用宽度: $actualWidth")
                Log.d("AdsActivity3", "图标宽度: $iconWidth")
                Log.d("AdsActivity3", "进度比例: $ratio")

                // 不用 ProgressBar 的 right 作为整体参考。
                val centerXInBar = if (progressNow <= 0) {
                    // At zero progress the icon's centre sits half an icon in from the left
                    // padding, which gives leftMargin = paddingLeft.
                    progressBar.paddingLeft + iconWidth / 2f
                } else {
                    val progressRatio = ratio
                    // Ratios above 0.05 are capped at 0.98. Example: with width 300, no padding
                    // and a 40 px icon, num 1 of 3 gives ratio 0.333, centre 100 and leftMargin
                    // 80, while num 3 of 3 gives 0.98, centre 294 and leftMargin 274.
                    val adjustedRatio = if (progressRatio > 0.05f) progressRatio.coerceAtMost(0.98f) else progressRatio
                    progressBar.paddingLeft + actualWidth * adjustedRatio
                }
                val lm = progressSliderIcon.layoutParams as FrameLayout.LayoutParams
                lm.gravity = Gravity.START or Gravity.TOP
                // The margin is the centre minus half the icon width, floored at 0.
                lm.leftMargin = (centerXInBar - iconWidth / 2f).toInt().coerceAtLeast(0)
                lm.topMargin = 0
                progressSliderIcon.layoutParams = lm
                Log.d("AdsActivity3", "更新图标位置 -> leftMargin=${lm.leftMargin}")
            }
        })
    }


    private fun updateProgressBar() {
        try {
            // A configured total of 0 or less is replaced by 3 for display, and the remaining
            // count is total minus num; for example, total 5 and num 2 shows 还差 3.
            val totalAdCount = AdConfig.getServerNumberOfAds().takeIf { it > 0 } ?: 3
            val remainingCount = totalAdCount - num

            // 如果进度条容器不存在，就跳过
            if (!::progressBarContainer.isInitialized || !::progressBarText.isInitialized || !::progressBar.isInitialized || !::progressSliderIcon.isInitialized) {
                // Returns quietly when initView failed before these fields were set, since reading
                // an uninitialised lateinit property would throw.
                return
            }


            progressBarText.text = "还差 $remainingCount 个视频即可免费使用"


            // The bar's max is the total and its progress is num, so each counted reward advances
            // it by one step.
            progressBar.max = totalAdCount
            progressBar.progress = num


            updateSliderIconPosition(num, totalAdCount)

        } catch (e: Exception) {
            Log.e("AdsActivity3", "updateProgressBar 异常：${e.message}", e)
        }
    }
    private fun updateExternalProgressBar() {
        try {
            // Uses the same fallback of 3 as updateProgressBar, so both bars share one scale.
            val totalAdCount = AdConfig.getServerNumberOfAds().takeIf { it > 0 } ?: 3

            // Skips when initView did not reach these views; progressSliderIconExternal is
            // nullable and is checked directly.
            if (!::progressBarExternal.isInitialized || !::progressBarExternalBar.isInitialized || progressSliderIconExternal == null) {
                return
            }



            progressBarExternalBar.max = totalAdCount
            progressBarExternalBar.progress = num


            updateExternalSliderIconPosition(num, totalAdCount)

        } catch (e: Exception) {
            Log.e("AdsActivity3", "updateExternalProgressBar 异常：${e.message}", e)
        }
    }
    /**
     * Uses the same placement maths as updateSliderIconPosition, but moves the external icon with
     * translationX and a fixed -0.5 px translationY instead of layout margins, so no layout pass
     * is requested.
     */
    private fun updateExternalSliderIconPosition(progressNow: Int, max: Int) {
        if (max <= 0) return
        val ratio = progressNow.toFloat() / max

        // 直接使用 progressBarExternalBar，而不是它的子视图
        progressBarExternalBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                progressBarExternalBar.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val barWidth = progressBarExternalBar.width
                val barLeft = progressBarExternalBar.left
                val barPadding = progressBarExternalBar.paddingLeft + progressBarExternalBar.paddingRight
                val actualWidth = barWidth - barPadding
                // If the icon is null by the time layout completes, the callback returns without
                // moving it.
                val iconWidth = progressSliderIconExternal?.width ?: return

                Log.d("AdsActivity3", "外置进度条宽度: $barWidth")
                Log.d("AdsActivity3", "外置进度条左边距: $barLeft")
                Log.d("AdsActivity3", "外置进度条内边距: $barPadding")
                Log.d("AdsActivity3", "外置实际可用宽度: $actualWidth")
                Log.d("AdsActivity3", "外置图标宽度: $iconWidth")
                Log.d("AdsActivity3", "外置进度比例: $ratio")

                val centerXInBar = if (progressNow <= 0) {
                    progressBarExternalBar.paddingLeft + iconWidth / 2f
                } else {
                    val progressRatio = ratio
                    val adjustedRatio = if (progressRatio > 0.05f) progressRatio.coerceAtMost(0.98f) else progressRatio
                    progressBarExternalBar.paddingLeft + actualWidth * adjustedRatio
                }

                // 强制更新到新位置
                progressSliderIconExternal?.translationX = centerXInBar - iconWidth / 2f
                progressSliderIconExternal?.translationY = -0.5f
            }
        })
    }

    /**
     * 更新服务器文本
     * 只更新 subtitle_text
     */
    private fun updateServerTexts() {
        // The subtitle is replaced with titleOfAds only when server config exists and the config
        // object is non-null; otherwise the layout's text stays.
        try {
            val hasServerConfig = AdConfig.hasServerConfig()
            Log.d("AdsActivity3", "是否有服务器配置: $hasServerConfig")

            if (hasServerConfig) {
                val serverConfig = AdConfig.getServerConfig()
                serverConfig?.let {

                    // 只更新副标题
                    subtitleText.text = it.titleOfAds
                    Log.d("AdsActivity3", "副标题已更新为: ${it.titleOfAds}")
                }
            }
        } catch (e: Exception) {
            Log.e("AdsActivity3", "更新服务器文本异常", e)
        }
    }
    /**
     * Sets the label view inside the button from AdConfig.getExternalModeButtonText().
     * hideLoadingState also uses it to undo the 加载中... label, and a missing button_text child is
     * skipped by the safe call.
     */
    private fun updateWatchAdButtonText() {
        try {
            // 使用助手类获取配置文本
            val buttonText = AdConfig.getExternalModeButtonText()
            Log.d("AdsActivity3", "从服务器获取到按钮文本：$buttonText")

            val textView = button.findViewById<TextView>(R.id.button_text)
            textView?.text = buttonText
        } catch (e: Exception) {
            Log.e("AdsActivity3", "更新按钮文本异常", e)
        }
    }

    /**
     * 显示加载状态
     */
    private fun showLoadingState() {
        // Runs on the UI thread. Disabling the button here is what blocks further taps in
        // handleAdClick until hideLoadingState runs.
        runOnUiThread {
            try {

                button.isEnabled = false

                // 更新按钮文本（如果按钮包含文本视图）
                button.findViewById<TextView?>(R.id.button_text)?.let {
                    it.text = "加载中..."
                }

                // 设置按钮透明度
                button.alpha = 0.7f

            } catch (e: Exception) {
                Log.e("AdsActivity3", "显示加载状态异常", e)
            }
        }
    }

    /**
     * 隐藏加载状态
     */
    private fun hideLoadingState() {
        runOnUiThread {
            try {
                // Re-enables the button only when no cooldown is active, and keeps 0.5 alpha
                // during a cooldown, so the loading and cooldown states do not overwrite each
                // other.
                button.isEnabled = !isButtonCooldown
                button.alpha = if (isButtonCooldown) 0.5f else 1.0f

                // 恢复原始按钮文本
                updateWatchAdButtonText()

            } catch (e: Exception) {
                Log.e("AdsActivity3", "隐藏加载状态异常", e)
            }
        }
    }
    /**
     * 预加载激励视频广告
     */
    private fun preloadRewardVideoAd() {
        // Warms up the rewarded ad for the All placement: one load if the controller is not ready,
        // then one more load regardless. A not-ready start therefore issues two loadRewardAd calls
        // and a ready one issues one; an empty or missing id only logs a warning.
        Log.d("AdsActivity3", "=== 开始预加载激励视频广告（单条+批量） ===")
        try {
            val adConfig = AdPlacementStore.getRewardVideoPlacements(this)
            val rewardAdId = adConfig["All"]
            Log.d("AdsActivity3", "激励视频广告位ID: $rewardAdId")
            if (!rewardAdId.isNullOrEmpty()) {
                if (!AdSdkHub.instance.rewardController.isAdReady()) {
                    Log.d("AdsActivity3", "激励视频广告未就绪，开始单条加载")
                    AdSdkHub.instance.loadRewardAd(this, rewardAdId, 3)
                } else {
                    Log.d("AdsActivity3", "激励视频广告已就绪（单条），无需重新加载")
                }
                // 额外触发一次批量加载以增加库存
                Log.d("AdsActivity3", "额外触发批量广告加载以增加库存")
                AdSdkHub.instance.loadRewardAd(this, rewardAdId, 3)
            } else {
                Log.w("AdsActivity3", "未配置激励视频广告位ID")
            }
        } catch (e: Exception) {
            Log.e("AdsActivity3", "预加载激励视频广告失败", e)
        }
    }

    /**
     * 展示真实激励视频广告
     * 外置模式下不跳转主页，保持在广告页面
     */
    private fun showRealRewardVideoAd() {
        // Entry point for showing a rewarded ad, reached from handleAdClick and again from
        // startAdLoadingRetry once the ad is ready. A not-ready ad triggers a load, the loading
        // state and a new retry chain; a ready ad gets a new listener and is shown.
        Log.d("AdsActivity3", "开始展示真实激励视频广告")

        try {
            val sdk = AdSdkHub.instance
            val totalAdCount = AdConfig.getServerNumberOfAds()

            // 检查外置模式条件
            if (AdConfig.getServerStatusType() != 3 && num >= totalAdCount) {
                // Same guard as initAttr: for status types other than 3, reaching the total
                // navigates instead of showing another ad.
                Log.d("AdsActivity3", "非外置模式且已完成广告观看，跳转主页")
                InMain()
                return
            }

            // 外置模式下，如果广告未就绪则显示加载状态并等待
            if (!sdk.rewardController.isAdReady()) {
                Log.w("AdsActivity3", "⚠️ 激励视频广告未就绪,尝试立即加载...")

                // Without an All placement id nothing is loaded, and the method returns without
                // changing the button.
                val rewardAdId = AdPlacementStore.getRewardVideoPlacements(this)["All"]
                if (!rewardAdId.isNullOrEmpty()) {
                    // 立即触发广告加载
                    sdk.loadRewardAd(this, rewardAdId, 4)
                    Log.d("AdsActivity3", "已触发广告加载,等待就绪...")

                    // 显示加载提示
                    showLoadingState()

                    // 启动轮询检查和智能重试
                    startAdLoadingRetry(sdk, totalAdCount, rewardAdId, 0, 0L)
                } else {
                    Log.e("AdsActivity3", "❌ 未配置广告位ID")
                }
                return
            }

            // 广告已就绪，直接展示
            isPlayFailed = false
            // Both flags are reset before the listener is installed, so no reward is counted for
            // this show until onAdPlayStart confirms the new play.
            adShowConfirmed = false
            // 激励视频广告回调
            sdk.setRewardCallback(object : RewardVideoListener {
                // A successful load clears any earlier failure and restores the button.
                override fun onAdLoaded() {
                    Log.d("AdsActivity3", "激励视频广告加载成功")
                    isPlayFailed = false
                    hideLoadingState()
                }

                // A load failure withdraws any play confirmation and restores the button. It then
                // navigates if the total is already met and starts a cooldown.
                override fun onAdLoadFailed(errorCode: String, errorMessage: String) {
                    Log.e("AdsActivity3", "激励视频广告加载失败: code=$errorCode, msg=$errorMessage")
                    adShowConfirmed = false
                    hideLoadingState()
                    runOnUiThread {
                        if (num >= AdConfig.getServerNumberOfAds()) {
                            Log.d("AdsActivity3", "加载失败且已完成所有广告，准备跳转主页")
                            InMain()
                        } else {
                            Log.w("AdsActivity3", "广告加载失败，但还有剩余次数，请稍后重试")
                        }
                    }
                    startButtonCooldown()
                    Log.d("AdBehaviorReporter", "外置激励")
                }

                // 展示开始：计奖励的前提（播放失败后收到的奖励不算）
                override fun onAdPlayStart(placementId: String) {
                    // This is the only place adShowConfirmed becomes true; it also stops the toast
                    // reminder and clears the loading state.
                    Log.d("AdsActivity3", "激励视频广告曝光")
                    isPlayFailed = false
                    adShowConfirmed = true
                    stopNetworkToastReminder()
                    hideLoadingState()
                }

                fun onAdClick() { Log.d("AdsActivity3", "激励视频广告被点击") }

                fun onAdVideoStart() { Log.d("AdsActivity3", "激励视频广告开始播放") }

                fun onAdVideoSkip() { Log.d("AdsActivity3", "激励视频广告播放中断") }

                override fun onAdPlayEnd(placementId: String) { Log.d("AdsActivity3", "激励视频广告播放完成 instID=${AdSdkHub.instance.rewardController.showSeq}") }

                // A show failure sets isPlayFailed so a later reward for this show is rejected,
                // navigates if the total is already met, and then starts a cooldown.
                override fun onAdShowFailed(placementId: String, code: String, message: String) {
                    Log.e("AdsActivity3", "激励视频广告播放失败: code=$code, msg=$message")
                    adShowConfirmed = false
                    isPlayFailed = true
                    runOnUiThread {
                        if (num >= AdConfig.getServerNumberOfAds()) {
                            Log.d("AdsActivity3", "播放失败且已完成所有广告，准备跳转主页")
                            InMain()
                        } else {
                            Log.w("AdsActivity3", "广告播放失败，但还有剩余次数，请稍后重试")
                        }
                    }

                    startButtonCooldown()
                }

                fun onSkippedVideo() {
                    Log.d("AdsActivity3", "用户跳过了激励视频")

                    runOnUiThread {
                        if (num >= AdConfig.getServerNumberOfAds()) {
                            Log.d("AdsActivity3", "跳过后已完成所有广告，准备跳转主页")
                            InMain()
                        } else {
                            Log.w("AdsActivity3", "广告被跳过，但还有剩余次数，请继续观看")
                        }
                    }
                }

                /** 激励达成时进度+1，并同步更新进度条；未确认展示或播放失败后的奖励忽略 */
                override fun onRewardGranted(placementId: String) {
                    Log.d("AdsActivity3", "广告播放完成，获得奖励: $placementId instID=${AdSdkHub.instance.rewardController.showSeq}")
                    // A reward counts only after a confirmed play start and with no show failure;
                    // otherwise num is left unchanged.
                    if (isPlayFailed || !adShowConfirmed) {
                        Log.w("AdsActivity3", "⚠️ 非法奖励回调（isPlayFailed=$isPlayFailed, adShowConfirmed=$adShowConfirmed），忽略本次奖励")
                        return
                    }
                    isPlayFailed = false
                    adShowConfirmed = true

                    // Example: with a total of 3 and num 2, num becomes 3, so the later onAdClosed
                    // path through showOutAdsBackInterstitial can call InMain.
                    num++
                    updatePopupWords()
                    updateProgressBar()           // 主进度条+滑块
                    updateExternalProgressBar()   // 外置进度条+滑块（启用时生效）

                    // 更新首选按钮文案
                    updateWatchAdButtonText()
                    // 可选：更新副标题/背景
                    updateServerTexts()
                    // Looks up the background again for the new num.
                    loadBackgroundImage()

                    // 立刻补充库存，避免卡顿
                    handler.postDelayed({
                        // One second later, two more loads are requested for the All placement.
                        // This runnable sits on the shared handler, so onDestroy cancels it if the
                        // page closes first.
                        val rewardAdId = AdPlacementStore.getRewardVideoPlacements(this@AdsActivity3)["All"]
                        if (!rewardAdId.isNullOrEmpty()) {
                            AdSdkHub.instance.loadRewardAd(this@AdsActivity3, rewardAdId, 3)
                            AdSdkHub.instance.loadRewardAd(this@AdsActivity3, rewardAdId, 3)
                        }
                    }, 1000)

                }

                /** 广告关闭：冷却按钮，看满 N 次后（经组合插屏）进入主页 */
                override fun onAdClosed(placementId: String) {
                    Log.d("AdsActivity3", "🔒 激励视频广告已关闭：$placementId")
                    // Closing starts the cooldown first; the interstitial step then checks num
                    // against the total and may call InMain.
                    startButtonCooldown()
                    showOutAdsBackInterstitial()
                }

                fun onVideoNotCompleted() {
                    Log.d("AdsActivity3", "广告播放未完成")
                    adShowConfirmed = false
                    runOnUiThread {
                        if (num >= AdConfig.getServerNumberOfAds()) {
                            Log.d("AdsActivity3", "未完成且已完成所有广告，准备跳转主页")
                            InMain()
                        } else {
                            Log.w("AdsActivity3", "广告未完成，但还有剩余次数，请重新观看")
                        }
                    }
                    startButtonCooldown()
                }
            })

            Log.d("AdBehaviorReporter", "外置激励")

            // Passes num + 1, the position of the ad about to be watched, plus 1 when that ad
            // would reach the total and 0 otherwise; for example, num 2 of 3 passes 3 and 1.
            val shown = sdk.rewardController.show(
                this,
                AdTriggerPoint.REWARDED_OUT,
                true,
                num + 1,
                if ((num + 1) >= totalAdCount) 1 else 0
            )

            if (!shown) {
                Log.w("AdsActivity3", "⚠️ 广告未准备好，无法显示，清除回调后回退到加载+重试")
                // The listener is cleared first so callbacks from this failed attempt are not
                // handled. Then the flags are reset and the same load, loading state and retry
                // path as the not-ready branch follows.
                sdk.setRewardCallback(null)

                isPlayFailed = false
                adShowConfirmed = false

                val rewardAdId = AdPlacementStore.getRewardVideoPlacements(this)["All"]
                if (!rewardAdId.isNullOrEmpty()) {
                    sdk.loadRewardAd(this, rewardAdId, 4)
                    showLoadingState()
                    startAdLoadingRetry(sdk, totalAdCount, rewardAdId, 0, 0L)
                }
            }

        } catch (e: Exception) {
            Log.e("AdsActivity3", "❌ 展示激励视频广告异常", e)
        }
    }
    /**
     * 启动广告加载重试机制
     */
    private fun startAdLoadingRetry(
        sdk: AdSdkManager,
        totalAdCount: Int,
        rewardAdId: String?,
        retryCount: Int,
        totalWaitTime: Long
    ) {
        // Polls isAdReady on the shared handler with growing delays and stops at whichever limit
        // comes first; on timeout it only clears the loading state. Each step carries retryCount
        // and the accumulated wait forward as arguments, not in fields.
        if (retryCount >= MAX_RETRY_COUNT || totalWaitTime >= MAX_WAIT_TIME) {
            Log.e("AdsActivity3", "❌ 广告加载超时,重试次数=$retryCount,耗时=${totalWaitTime}ms")
            hideLoadingState()
            return
        }

        val currentWaitTime = INITIAL_RETRY_DELAY * (retryCount + 1) // 递增等待时间

        Log.d("AdsActivity3", "等待广告就绪,重试次数=$retryCount,等待=${currentWaitTime}ms,已耗时=${totalWaitTime}ms")

        handler.postDelayed({
            // When the ad is ready, showRealRewardVideoAd is called again; if that show then
            // fails, it starts a new chain from retryCount 0.
            if (sdk.rewardController.isAdReady()) {
                Log.d("AdsActivity3", "✅ 广告已就绪,重试次数=$retryCount")
                hideLoadingState()

                // 递归调用展示广告
                showRealRewardVideoAd()
            } else {
                // 继续等待
                startAdLoadingRetry(sdk, totalAdCount, rewardAdId, retryCount + 1, totalWaitTime + currentWaitTime)
            }
        }, currentWaitTime)
    }

}
