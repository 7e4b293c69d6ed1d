/*
 * Hosts the main screen. onCreate registers the activity in ActivityHolder and installs the Coil
 * image loader. On a cold start it also writes a new launch seed. It then sets up back handling
 * and the notification permission request, starts the welfare config fetch, sets the Compose
 * content and launches SplashConfigLoader in GlobalScope. showApp later opens StartupGate and
 * starts the ads. ActivityHolder.currentActivity is shared state: onCreate and onResume set it,
 * and onDestroy clears it only while it still points at this instance.
 */
package com.priratra.chengziqipao

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import coil3.SingletonImageLoader
import com.priratra.chengziqipao.api.service.UserService
import com.priratra.chengziqipao.utils.Tools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.random.Random
import startup.StartupGate

class MainActivity : ComponentActivity() {
    val TAG = "MainActivity"
    val welfareGateSpName = "welfare_webview_config"
    
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always falls outside the 2000 ms window.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Kept so onDestroy can cancel the SplashConfigLoader coroutine.
     */
    private var splashJob: Job? = null
    
    /**
     * 预取福利配置（URL 末尾追加时间戳参数）
     */
    private fun prefetchWelfareGateConfig() {
        val welfareConfigUrl = "https://config.example/app/welfare.json"
        // Joins with & when the URL already has a query and with ? otherwise, so a URL with no
        // query becomes base?_appFresh=12345.
        val url = welfareConfigUrl +
            (if (welfareConfigUrl.contains("?")) "&" else "?") +
            "_appFresh=" + System.currentTimeMillis()
        Tools.fetchWelfareConfig(url, WelfareConfigListener(this))
    }

    private fun requestPlaybackNotificationPermissionIfNeeded() {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU), so older
        // versions request nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // Runs on every onCreate while the permission is not granted; 3078 is the request code
        // handed back to any result callback.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.POST_NOTIFICATIONS),
            3078,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(TAG, "MainActivity onCreate")

        // 尽早注册当前 Activity
        ActivityHolder.currentActivity = this

        // Coil：设置全局 ImageLoader，失败时忽略
        val appCtx = AppState.getAppContext().applicationContext
        // Uses the application context so the loader keeps no reference to this activity; any
        // Throwable from the call is swallowed and onCreate continues.
        try {
            SingletonImageLoader.setSafe(CoilImageLoaderFactory(appCtx))
        } catch (e: Throwable) {
        }
        // Only a fresh launch resets the banner and writes a new seed; a recreation with saved
        // state, such as a rotation, keeps the previous seed.
        if (savedInstanceState == null) {
            BookListRow.banner = null
            // 每次冷启动写入新的书城启动 seed
            val storePreferences = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                // Mode 0 is Context.MODE_PRIVATE.
                AppState.getAppContext().getSharedPreferences("zq_store", 0)
            }.value
            // The seed is the current millis, a pipe, then a random Int.
            val bookstoreLaunchSeed = System.currentTimeMillis().toString() + "|" + Random.Default.nextInt()
            // apply() writes asynchronously, and the ?. calls skip the write when the preferences
            // are null.
            storePreferences?.edit()?.putString("bookstore_launch_seed_v1", bookstoreLaunchSeed)?.apply()
        }
        val windowInsetsController = WindowCompat.getInsetsController(window, window.decorView)
        windowInsetsController.isAppearanceLightStatusBars = true // 设置暗色状态栏图标
        requestPlaybackNotificationPermissionIfNeeded()
        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {

                val isMainActivity = ActivityHolder.sharedHolder

                // sharedHolder is a nullable function; when it is set and returns true, the press
                // is consumed here. A null holder, a null result or false falls through to the
                // exit logic.
                val consumed = isMainActivity?.invoke() as Boolean? ?: false
                if (consumed) {
                    return
                }

                // 执行双击退出逻辑
                val currentTime = System.currentTimeMillis()
                // Example: presses at 10000 and 11500 are 1500 ms apart, which is at most 2000, so
                // the second one finishes the activity. A second press at 12500 would instead show
                // the toast again and restart the window.
                if (currentTime - lastBackPressTime > 2000) {
                    lastBackPressTime = currentTime
                    Toast.makeText(this@MainActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                } else {
                    finish()
                }
            }
        })

        prefetchWelfareGateConfig()
        // Back from the external pre-ad page (AdsActivity3): the interstitial on entering the main screen
        if (intent.getBooleanExtra("SHOW_OUT_ADS_BACK_INTERSTITIAL", false)) {
            InterstitialAdManager.getInstance().showInterstitialOnOutAdsBack(this)
        }

        setContent(
            content = MainContent.content
        )
        // GlobalScope does not follow the activity lifecycle, so the stored Job is the only handle
        // onDestroy has to cancel the loader.
        splashJob = GlobalScope.launch { SplashConfigLoader(this@MainActivity).run() }
    }

    /**
     * Called on the main thread once SplashConfigLoader has waited for the pre-ad and server ad
     * configuration; opens the start-up gate with the ad mode that configuration gave, and App
     * then shows the scaffold.
     */
    fun showApp(reason: String) {
        Log.d(TAG, "showApp: $reason")
        StartupGate.open(AdConfig.getServerStatusType())
        startBuiltInAdsAndInterstitials()
    }

    /**
     * Built-in ad mode (statusType 2) shows the reward-ad dialog over the main screen unless ads are
     * off; the page-timed interstitials start in every mode.
     */
    fun startBuiltInAdsAndInterstitials() {
        if (AdConfig.getServerStatusType() == 2 && AdConfig.isAdsEnabled()) {
            try {
                // A new BuiltInAdManager and RewardSequenceCallback are created on each call; a
                // failure is logged and does not stop the interstitials below.
                BuiltInAdManager(this).startRewardAdSequence(RewardSequenceCallback(), null)
            } catch (e: Exception) {
                Log.e(TAG, "启动内置模式前置广告失败", e)
            }
        }
        try {
            // Starts whatever the reward sequence did, and any exception is ignored.
            InterstitialAdManager.getInstance().start(this)
        } catch (e: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the splash coroutine if it is still running, then drops the reference.
        splashJob?.cancel()
        splashJob = null
        // Identity check: another activity that registered itself after this one stays registered.
        if (ActivityHolder.currentActivity === this) {
            ActivityHolder.currentActivity = null
        }
        // A configuration change only recreates the activity, so the close report and flush below
        // run only on a real teardown.
        if (isChangingConfigurations) return
        // 上报关闭APP
        try {
            val userService = UserService(this)
            // If reporting fails, the error is logged and the close is still recorded below.
            userService.callCloseApp()
        } catch (e: Exception) {
            Log.e(TAG, "关闭APP上报失败", e)
        }
        // 生产设备上不会回调 onTerminate，在此记录关闭并上报埋点
        (application as MyApplication).recordAppCloseAndFlush()
    }

    override fun onResume() {
        super.onResume()
        // 每次回到前台重新注册当前 Activity
        ActivityHolder.currentActivity = this
    }

}
