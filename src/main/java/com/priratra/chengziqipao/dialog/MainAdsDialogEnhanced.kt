/*
 * Shows a full-screen, non-cancelable card that tracks progress toward a number of watched ads.
 * The count is stored in shared preferences under "app_prefs" / "WATCHED_AD_COUNT". onCreate binds
 * the views, then loads the stored count, the target and the server text and images from AdConfig.
 * The count changes only through the public count methods, never through the click itself; each
 * one saves it and redraws the progress bar, the button label and the popup word. A click on the
 * sure button calls the listener and starts a per-second cooldown on the main-thread handler,
 * which onStop cancels.
 */
package com.priratra.chengziqipao.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.priratra.chengziqipao.AdConfig
import com.priratra.chengziqipao.R

/**
 * The update helpers check their lateinit views first, so the count methods called before onCreate
 * change only fields and saved prefs.
 */
class MainAdsDialogEnhanced(
    context: Context,
    flag: Boolean = false
) : Dialog(context) {

    // 视图组件声明
    private lateinit var sureButton: Button
    private lateinit var cancelButton: Button
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var titleText: TextView
    private lateinit var popupWordText: TextView
    private lateinit var bgImage: ImageView
    private lateinit var cardRoot: LinearLayout

    // 状态变量
    private var currentCount: Int = 0
    /**
     * Stays 0 until initData runs, and while it is 0 isCompleted returns true and the progress
     * display is skipped.
     */
    private var targetCount: Int = 0
    /**
     * Blocks onSureClick while a cooldown runs, and only endButtonCooldown clears it.
     */
    private var isButtonCooldown: Boolean = false
    private var tipListener: TipListener? = null

    /**
     * Bound to the main looper, so the cooldown ticks run on the UI thread and can touch
     * sureButton directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Non-null only while a cooldown is scheduled, which is how onStop knows whether there is
     * anything to cancel.
     */
    private var cooldownRunnable: Runnable? = null
    private var builtInButtonBaseText: String = "看广告"

    /**
     * sure() fires on each accepted click; close() fires on cancel, or when the count reaches the
     * target through addWatchCount or updateWatchCount.
     */
    interface TipListener {
        fun sure()
        fun close()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_main_ads_enhanced)

        // The window fills the screen with a transparent background, so the visible size is the
        // card width set in adjustCardWidth.
        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        initView()
        initData()
        // Back presses do not dismiss the dialog; only the cancel button or reaching the target
        // closes it.
        setCancelable(false)
    }

    override fun onStop() {
        super.onStop()
        // Restores the button if a cooldown was pending. The text passed in is ignored, because
        // endButtonCooldown rebuilds the label from the counts.
        cooldownRunnable?.let {
            handler.removeCallbacks(it)
            endButtonCooldown(sureButton.text.toString())
        }
    }

    private fun initView() {
        // The !! throws at once if the layout lacks any of these ids.
        sureButton = findViewById<Button>(R.id.sure)!!
        cancelButton = findViewById<Button>(R.id.cancel)!!
        progressBar = findViewById<ProgressBar>(R.id.progressBar)!!
        progressText = findViewById<TextView>(R.id.progressText)!!
        titleText = findViewById<TextView>(R.id.title)!!
        popupWordText = findViewById<TextView>(R.id.popupWord)!!
        bgImage = findViewById<ImageView>(R.id.bgImage)!!
        cardRoot = findViewById<LinearLayout>(R.id.card_root)!!
        // 强制弹窗比例：宽度为屏幕 86%，且不超过 400dp
        adjustCardWidth()

        sureButton.setOnClickListener {
            onSureClick(it)
        }

        cancelButton.setOnClickListener {
            onCancelClick(it)
        }
    }

    /**
     * Example: a 1080 px screen at density 3 gives 928 px, under the 1200 px cap, so 928 is used.
     * A 1600 px screen at density 2 gives 1376 px, so the 800 px cap wins.
     */
    private fun adjustCardWidth() {
        if (!::cardRoot.isInitialized) return
        val root = cardRoot
        val metrics: DisplayMetrics = context.resources.displayMetrics
        val screenWidth = metrics.widthPixels
        val desired = (screenWidth * 0.86f).toInt()
        val maxDp = (400 * metrics.density).toInt()
        val targetWidth = if (desired > maxDp) maxDp else desired
        // Reuses the layout params made at inflation and reassigns them, so the new width triggers
        // a fresh layout pass.
        val lp = root.layoutParams
        lp.width = targetWidth
        root.layoutParams = lp
    }

    private fun initData() {
        currentCount = getWatchedAdCount()
        targetCount = getTargetAdCount()

        Log.d("MainAdsDialog", "初始化数据 - 当前: $currentCount, 目标: $targetCount")

        // Must run before updateButtonText, because it may replace builtInButtonBaseText.
        applyConfigContent()
        updateProgressDisplay()
        updateButtonText()
        updatePopupWord()
    }

    private fun applyConfigContent() {
        // 标题
        val serverTitle = AdConfig.getServerTitleOfAds()
        if (!serverTitle.isNullOrEmpty()) {
            titleText.text = serverTitle
        }

        // 内置模式按钮基础文字
        val builtInBtnText = AdConfig.getBuiltInModeButtonText()
        if (!builtInBtnText.isNullOrEmpty()) {
            builtInButtonBaseText = builtInBtnText
        }

        // 背景图：优先广告图，其次开屏图
        val bgUrl = AdConfig.getServerImageOfAds() ?: AdConfig.getServerOpenScreenImage()
        if (!bgUrl.isNullOrEmpty()) {
            try {
                Glide.with(context)
                    .load(bgUrl)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                            bgImage.setImageDrawable(resource)
                            bgImage.visibility = View.VISIBLE
                        }
                        override fun onLoadCleared(placeholder: Drawable?) {
                            bgImage.visibility = View.GONE
                        }
                    })
            } catch (e: Exception) {
                Log.e("MainAdsDialog", "加载弹窗背景图失败", e)
                bgImage.visibility = View.GONE
            }
        }
    }

    private fun getWatchedAdCount(): Int {
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        return prefs.getInt("WATCHED_AD_COUNT", 0)
    }

    private fun getTargetAdCount(): Int {
        val serverCount = AdConfig.getServerNumberOfAds()
        Log.d("MainAdsDialog", "从AdConfig获取服务器广告数量: $serverCount")
        // A server value of zero or less falls back to 3 ads.
        return if (serverCount > 0) serverCount else 3
    }

    private fun getButtonCooldown(): Int {
        // 从 AdConfig 获取按钮冷却时间
        val cooldown = AdConfig.getServerButtonCooldown()
        Log.d("MainAdsDialog", "从 AdConfig 获取按钮冷却时间：$cooldown 秒")
        // Negative values clamp to 0, which makes startButtonCooldown do nothing.
        return if (cooldown > 0) cooldown else 0
    }

    private fun getPopupWords(): List<String>? {
        // 从 AdConfig 获取弹窗提示文字列表
        return AdConfig.getPopupWords()
    }

    private fun saveWatchedAdCount(count: Int) {
        val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
        prefs.edit().putInt("WATCHED_AD_COUNT", count).apply()
    }

    /**
     * Sets an absolute count. Dismiss runs before close(), so the listener sees the dialog already
     * dismissed.
     */
    fun updateWatchCount(currentCount: Int) {
        this.currentCount = currentCount

        saveWatchedAdCount(currentCount)
        updateProgressDisplay()
        updateButtonText()
        updatePopupWord()

        if (this.currentCount >= targetCount) {
            Log.d("MainAdsDialog", "广告观看完成，关闭弹窗")
            dismiss()
            tipListener?.close()
        }
    }

    /**
     * The relative form of updateWatchCount, with the same completion check.
     */
    fun addWatchCount() {
        currentCount++
        saveWatchedAdCount(currentCount)

        Log.d("MainAdsDialog", "增加观看计数 - 当前: $currentCount, 目标: $targetCount")

        updateProgressDisplay()
        updateButtonText()
        updatePopupWord()

        if (currentCount >= targetCount) {
            Log.d("MainAdsDialog", "广告观看完成，关闭弹窗")
            dismiss()
            tipListener?.close()
        }
    }

    private fun updateProgressDisplay() {
        if (::progressBar.isInitialized && ::progressText.isInitialized && targetCount > 0) {
            // 条纹进度：按 当前/总数 计算百分比
            val percent = ((currentCount.toFloat() / targetCount) * 100).toInt()
            progressBar.progress = percent
            progressText.text = "${currentCount}/${targetCount}"
        }
    }

    private fun updateButtonText() {
        if (!::sureButton.isInitialized) return
        // 用基础文字 + (当前/总数)
        val text = "${builtInButtonBaseText}（${currentCount}/${targetCount}）"
        sureButton.text = text
    }

    private fun updatePopupWord() {
        if (!::popupWordText.isInitialized) return

        val words = getPopupWords()
        if (!words.isNullOrEmpty()) {
            // 根据当前观看进度显示不同的提示文字
            val index = (currentCount - 1).coerceAtLeast(0)
            val word = words.getOrNull(index.coerceAtMost(words.size - 1))

            if (!word.isNullOrEmpty()) {
                popupWordText.text = word
                popupWordText.visibility = android.view.View.VISIBLE
            } else {
                popupWordText.visibility = android.view.View.GONE
            }
        } else {
            popupWordText.visibility = android.view.View.GONE
        }
    }

    private fun onSureClick(view: View) {
        if (isButtonCooldown) {
            Log.d("MainAdsDialog", "按钮正在冷却中，忽略点击")
            return
        }

        // Once the target is reached, clicks stop reaching the listener.
        if (currentCount >= targetCount) {
            Log.d("MainAdsDialog", "广告任务已完成，忽略点击")
            return
        }

        Log.d("MainAdsDialog", "用户点击看广告按钮")
        // The listener is notified before the cooldown disables the button.
        tipListener?.sure()

        startButtonCooldown()
    }

    private fun onCancelClick(view: View) {
        tipListener?.close()
        dismiss()
    }

    private fun startButtonCooldown() {
        val seconds = getButtonCooldown()
        if (seconds > 0) {
            isButtonCooldown = true
            val originalText = sureButton.text

            // 设置初始冷却文字，确保立即显示
            updateCooldownButtonText(seconds)

            sureButton.isEnabled = false
            sureButton.alpha = 0.5f

            Log.d("MainAdsDialog", "开始按钮冷却，时长：${seconds}秒")

            // 每秒刷新剩余秒数，结束后按当前进度显示按钮文字
            cooldownRunnable = object : Runnable {
                private var remaining = seconds

                override fun run() {
                    if (remaining > 0) {
                        updateCooldownButtonText(remaining)
                        remaining--
                        handler.postDelayed(this, 1000)
                    } else {
                        endButtonCooldown(originalText.toString())
                    }
                }
            }
            handler.post(cooldownRunnable!!)
        }
    }

    /**
     * Only changes the label; it does not start or stop any cooldown.
     */
    fun updateCooldownButtonText(remainingSeconds: Int) {
        sureButton.text = "冷却中... (${remainingSeconds} 秒)"
    }

    /**
     * Clears the flag and the runnable, and re-enables the button with the count label; the
     * originalText argument is not used.
     */
    fun endButtonCooldown(originalText: String) {
        isButtonCooldown = false
        sureButton.isEnabled = true
        sureButton.alpha = 1.0f
        updateButtonText()
        cooldownRunnable = null

        Log.d("MainAdsDialog", "按钮冷却结束")
    }

    fun setTipListener(tipListener: TipListener) {
        this.tipListener = tipListener
    }

    fun resetWatchCount() {
        currentCount = 0
        saveWatchedAdCount(currentCount)

        updateProgressDisplay()
        updateButtonText()
        updatePopupWord()
    }

    /**
     * Can exceed 1 if the count passes the target, and returns 0 when no target is set.
     */
    fun getCurrentProgress(): Float {
        return if (targetCount > 0) {
            currentCount.toFloat() / targetCount.toFloat()
        } else 0f
    }

    fun isCompleted(): Boolean {
        return currentCount >= targetCount
    }

    /**
     * Unlike updateWatchCount, this never dismisses the dialog, even when the target is reached.
     */
    fun setCurrentCount(currentCount: Int) {
        this.currentCount = currentCount
        saveWatchedAdCount(currentCount)

        updateProgressDisplay()
        updateButtonText()
        updatePopupWord()
    }

    /**
     * The target is not persisted and completion is not checked here; the next addWatchCount
     * applies the new target.
     */
    fun setTargetCount(targetCount: Int) {
        this.targetCount = targetCount

        updateProgressDisplay()
        updateButtonText()
        updatePopupWord()
    }
}
