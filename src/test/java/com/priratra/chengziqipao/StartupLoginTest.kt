package com.priratra.chengziqipao

import android.content.Context
import android.os.Looper
import com.priratra.chengziqipao.api.manager.TokenManager
import com.priratra.chengziqipao.api.model.LoginResponse
import com.priratra.chengziqipao.api.util.HttpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The silent login at start-up against the local server (stubs/server, needs it running): a token the server no
 * longer knows is dropped, the device signs in anew, and the server's user id and ad configuration are kept.
 */
@RunWith(RobolectricTestRunner::class)
class StartupLoginTest {
    @Test
    fun anExpiredTokenLeadsToANewLoginWithTheServersConfiguration() {
        val app = RuntimeEnvironment.getApplication()
        val tokens = TokenManager.getInstance(app)
        // saved before the start-up token check runs (it waits for the boxId on the main looper)
        tokens.saveToken(HttpUtil.fromJson("""{"token":"expired-token","uid":"1"}""", LoginResponse::class.java))

        AdConfig.resetToDefault()

        val openApp = app.getSharedPreferences("app_info", Context.MODE_PRIVATE)
        val deadline = System.currentTimeMillis() + 20_000
        while ((openApp.getString("open_app_id", null) == null || !AdConfig.hasUserAdConfig()) &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }

        assertTrue(tokens.token!!.startsWith("stub-"))
        val uid = app.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_uid", null)
        assertTrue(tokens.token!!.startsWith("stub-$uid-"))
        // system info: the normal user's ad switches and the server's placement ids
        assertEquals(0, AdConfig.getCurrentUserAdConfig().userType)
        assertEquals("stub_reward", AdPlacementStore.getRewardVideoPlacements(app)["All"])
    }
}
