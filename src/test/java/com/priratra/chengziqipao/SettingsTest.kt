package com.priratra.chengziqipao

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The 我的 tab: the signed-in user id, the version and the texts its rows open in TextDetailActivity. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    @Test
    fun theTabShowsTheUserAndVersionAndItsRowsOpenTheirTexts() {
        val app = RuntimeEnvironment.getApplication()
        // the id a login stored (the start-up login runs once per process and may store its own)
        val userInfo = app.getSharedPreferences("user_info", Context.MODE_PRIVATE)
        userInfo.edit().putString("user_uid", "10001").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("我的").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("我的").performClick()
        compose.waitForIdle()

        val uidView = activity.findViewById<TextView>(R.id.tv_user_uid)!!
        compose.waitUntil(5_000) { uidView.text.toString() == "用户ID：" + userInfo.getString("user_uid", null) }
        // a login that ends while the tab shows announces its id
        app.sendBroadcast(Intent("com.priratra.chengziqipao.USER_INFO_UPDATED").putExtra("user_uid", "10002"))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        compose.waitUntil(5_000) { uidView.text.toString() == "用户ID：10002" }
        assertEquals("版本号：1.0.0", activity.findViewById<TextView>(R.id.tv_version_name)!!.text.toString())

        val rows = mapOf(
            R.id.item_privacy_policy to ("隐私政策" to "privacy_policy.txt"),
            R.id.item_user_agreement to ("用户协议" to "user_agreement.txt"),
            R.id.item_about_us to ("关于我们" to "us.txt"),
        )
        for ((id, expected) in rows) {
            activity.findViewById<android.view.View>(id)!!.performClick()
            val intent = shadowOf(app).nextStartedActivity
            val detail = Robolectric.buildActivity(TextDetailActivity::class.java, intent).setup().get()
            assertEquals(expected.first, detail.findViewById<TextView>(R.id.tv_title)!!.text.toString())
            val asset = app.assets.open(expected.second).bufferedReader().use { it.readText() }
            assertEquals(asset, detail.findViewById<TextView>(R.id.tv_content)!!.text.toString())
            // back closes the text and leaves the settings tab as it was
            detail.findViewById<android.view.View>(R.id.btn_back)!!.performClick()
            assertTrue(detail.isFinishing)
            assertTrue(uidView.isShown)
        }

        // any other title shows the text it was given
        val notice = Intent(app, TextDetailActivity::class.java).putExtra("title", "公告").putExtra("content", "今晚维护")
        val detail = Robolectric.buildActivity(TextDetailActivity::class.java, notice).setup().get()
        assertEquals("今晚维护", detail.findViewById<TextView>(R.id.tv_content)!!.text.toString())
    }
}
