/*
 * Holds the splash screen until promo and ad settings are available, then shows the app on the UI
 * thread. run first polls the pre_ad_config preferences and AdConfig for a usable button text.
 * When only AdConfig has one, it copies AdConfig's server values into the preferences. It then
 * polls until AdConfig reports its server ad config ready. Both waits are bounded, and showApp is
 * called whether or not either condition was met.
 */
package com.priratra.chengziqipao

import android.util.Log
import kotlinx.coroutines.delay

class SplashConfigLoader(private val activity: MainActivity) {

    /**
     * The worst case is 200 ms before the first loop, 29 pauses of 200 ms inside it and 25 more in
     * the second loop, about 11 s in all before showApp.
     */
    suspend fun run() {
        // 首先从 pre_ad_config 读取福利数据
        delay(200)
        
        // 轮询等待福利数据
        for (i in 1..30) {  // 最多检查 30 次，每次间隔 200ms
            // The preferences are read again on each pass, so values written elsewhere during the
            // wait are seen.
            val preAdPrefs = activity.getSharedPreferences("pre_ad_config", android.content.Context.MODE_PRIVATE)
            val imageOfAds = preAdPrefs.getString("image_of_ads", "")
            val buttonText = preAdPrefs.getString("button_text", "")
            
            val externalButtonText = AdConfig.getExternalModeButtonText()
            
            // 检查是否有福利数据（优先从 pre_ad_config 读取）
            val hasPreAdConfig = (imageOfAds?.isNotEmpty() == true || buttonText?.isNotEmpty() == true) && buttonText != "看广告"
            // A non-empty image or button text counts as ready, except when the button text is
            // exactly "看广告", which keeps polling even if an image is set.
            if (hasPreAdConfig) {
                Log.d(activity.TAG, "福利配置已从 pre_ad_config 获取完成")
                break
            }
            
            val hasExternalConfig = externalButtonText.isNotEmpty() && externalButtonText != "看广告"
            // The copy is saved with apply, which writes asynchronously, so the loop exits without
            // waiting for the write to finish.
            if (hasExternalConfig) {
                Log.d(activity.TAG, "福利配置已从 AdConfig 获取完成: $externalButtonText")
                // 如果 pre_ad_config 没有数据，从 AdConfig 保存到 pre_ad_config
                preAdPrefs.edit()
                    .putInt("status_type", AdConfig.getServerStatusType())
                    .putInt("number_of_ads", AdConfig.getServerNumberOfAds())
                    .putString("image_of_ads", AdConfig.getServerImageOfAds() ?: "")
                    .putString("open_screen_image", AdConfig.getServerOpenScreenImage() ?: "")
                    .putString("title_of_ads", AdConfig.getServerConfig()?.titleOfAds ?: "全网海量小说，免费看!")
                    .putInt("button_cooldown", AdConfig.getServerButtonCooldown())
                    .putInt("combine_interstitial", AdConfig.getServerCombineInterstitial())
                    .putString("button_text", externalButtonText)
                    .apply()
                break
            }
            
            // There is no pause after the 30th check.
            if (i < 30) {
                delay(200)
            }
        }
        
        // 等待服务端广告配置返回
        for (i in 1..25) {  // 再等 5 秒等待服务端配置
            // The readiness check comes before the delay, so a config that is already ready adds
            // no wait.
            if (AdConfig.isServerAdConfigReady()) break
            delay(200)
        }
        Log.d(activity.TAG, "服务端广告配置就绪: ${AdConfig.isServerAdConfigReady()}, statusType=${AdConfig.getServerStatusType()}")
        
        Log.d(activity.TAG, "配置等待完成，准备显示 App")
        activity.runOnUiThread {
            activity.showApp("Activity 初始化完成")
        }
    }
}
