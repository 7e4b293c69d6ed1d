/*
 * Checks three start-up rules in isolation: which welfareInfo entry Tools.matchWelfareConfig picks
 * for a channel pair, where TokenManager stores a token and that a token error through
 * TokenValidationCallback clears it, and that DeviceIDManager delivers an empty OAID to a listener
 * registered after start-up has already obtained one.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.os.Looper
import com.priratra.chengziqipao.api.manager.TokenManager
import com.priratra.chengziqipao.api.model.LoginResponse
import com.priratra.chengziqipao.api.service.UserService
import com.priratra.chengziqipao.api.util.HttpUtil
import com.priratra.chengziqipao.utils.DeviceIDManager
import com.priratra.chengziqipao.utils.Tools
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Rules the start-up path rests on: channel matching, the token store, and the OAID hand-over to login. */
@RunWith(RobolectricTestRunner::class)
class StartupRulesTest {
    /**
     * A getter, so each use reads the current application; the cast fails if Robolectric built a
     * different Application class.
     */
    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Test
    fun welfareConfigMatchesChannelThenFallsBackToTheDefaultChannel() {
        val config = JSONObject(
            """{"welfareInfo":[{"channel":7,"sub_channel_id":1,"maintab":7},
               {"channel":1,"sub_channel_id":1,"maintab":1},{"channel":2,"sub_channel_id":3,"maintab":23}]}"""
        )
        // Channel 2 with sub channel 3 matches the third entry exactly, giving maintab 23.
        assertEquals(23, Tools.matchWelfareConfig(config, 2, 3).getInt("maintab"))
        // Channel 2 with sub channel 9 has no exact match, so the channel 1 / sub channel 1 entry
        // is used, giving maintab 1.
        assertEquals(1, Tools.matchWelfareConfig(config, 2, 9).getInt("maintab"))
        val noDefault = JSONObject("""{"welfareInfo":[{"channel":7,"sub_channel_id":1,"maintab":7}]}""")
        // With no exact match and no channel 1 entry, the only entry present, maintab 7, is
        // returned.
        assertEquals(7, Tools.matchWelfareConfig(noDefault, 2, 9).getInt("maintab"))
        // A config without welfareInfo yields null rather than throwing.
        assertNull(Tools.matchWelfareConfig(JSONObject("{}"), 1, 1))
    }

    @Test
    fun savedTokenIsWhereHttpUtilReadsItAndARejectedTokenIsCleared() {
        val login = HttpUtil.fromJson("""{"code":200,"token":"t-1","uid":"9","showUserId":"9","umInit":true}""",
            LoginResponse::class.java)
        TokenManager.getInstance(app).saveToken(login)
        // Reads the preferences file directly, pinning the storage location and key rather than
        // just TokenManager's getter.
        assertEquals("t-1", app.getSharedPreferences("token_info", Context.MODE_PRIVATE).getString("token", ""))

        // The error text token无效 is enough to drop the stored token.
        TokenValidationCallback(app, UserService(app)).onError("token无效")
        assertNull(TokenManager.getInstance(app).token)
    }

    @Test
    fun anEmptyOaidThatArrivedBeforeLoginStillHandsOverToTheLoginFlow() {
        // Umeng answers getOaid (empty under Robolectric) on its own thread during start-up
        var handedOver: String? = null
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, running the main looper each round, because the answer arrives on
        // another thread; a new listener is registered each round until one is called.
        while (handedOver == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            DeviceIDManager.getOaidAsync(object : DeviceIDManager.OaidListener {
                override fun onSuccess(p0: String) { handedOver = p0 }
                override fun onError(p0: String) {}
            })
            if (handedOver == null) Thread.sleep(50)
        }
        // The empty string, not null, proves onSuccess ran.
        assertEquals("", handedOver)
    }
}
