package com.priratra.chengziqipao

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Start-up from MyApplication: the local configuration from assets lands where its readers look. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Test
    fun startLoadsTheLocalAdConfigAndWelfarePrefill() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApplication)
        // a server configuration (kept by AdConfig from an earlier test, or a quick answer) would take precedence
        AdConfig.resetToDefault()

        // assets/ad_config_local.json
        assertEquals(1, AdConfig.getServerStatusType())
        assertEquals(2, AdConfig.getServerNumberOfAds())
        assertEquals("观看广告", AdConfig.getServerTitleOfAds())
        // assets/welfare.json, matched by channel 1 / sub_channel_id 1
        assertEquals("https://novel.example",
            app.getSharedPreferences("welfare_config_cache", Context.MODE_PRIVATE).getString("NovelApi", null))
        assertEquals("111111",
            app.getSharedPreferences("welfare_webview_config", Context.MODE_PRIVATE).getString("cached_tab_visibility", null))
    }
}
