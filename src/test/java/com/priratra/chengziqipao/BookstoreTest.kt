package com.priratra.chengziqipao

import android.graphics.Bitmap
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import java.nio.ByteBuffer
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The bookstore tab, its "more" list and the search page, from MainActivity against the local server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// tall enough for a whole bookstore tab, so every section is composed
@Config(qualifiers = "w360dp-h1600dp")
class BookstoreTest {
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    @Before
    fun openBookstore() {
        // Native graphics sets up its JNI constants here first, before a cover is decoded elsewhere.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4))
        // as in a new process, the bookstore opens on the config's first tab
        lastSelectedTabKey = ""
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("书城")
        compose.onNodeWithText("书城").performClick()
        waitFor("热门榜单")
    }

    private fun waitFor(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun count(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().size

    @Test
    fun bookstoreShowsTheConfigsTabsAndSectionsAndMoreOpensTheList() {
        listOf("小说", "男频", "女频", "耽美").forEach { compose.onNodeWithText(it).assertExists() }
        // the fiction tab: the ranked recommend list, its banner, the grid and the refreshable weekly section
        waitFor("星港来信")
        waitFor("同窗")
        // The banner's book is in no section, and the weekly section skips the grid's book.
        assertEquals(1, count("青灯照雪"))
        assertEquals(1, count("山城旧事"))

        compose.onNodeWithText("男频").performClick()
        waitFor("男生最爱")
        waitFor("剑落长河")
        compose.onNodeWithText("仙侠").assertExists()

        compose.onNodeWithText("小说").performClick()
        waitFor("精选小说")
        compose.onNodeWithText("更多小说 >").performClick()
        waitFor("林晚舟")
        compose.onNodeWithText("青灯照雪").assertExists()
        compose.onNodeWithText("山城旧事").assertExists()
    }

    @Test
    fun searchListsATitleOrAnAuthorsBooksAndOpensTheDetail() {
        compose.onNodeWithText("搜索书名或作者").performClick()
        val field = compose.onNode(hasSetTextAction())
        field.performTextInput("林晚舟")
        waitFor("青灯照雪")
        field.performTextClearance()
        field.performTextInput("夜雨")
        waitFor("夜雨巷口")
        // an empty keyword searches nothing and shows no result
        field.performTextClearance()
        compose.waitForIdle()
        assertEquals(0, count("夜雨巷口"))
        field.performTextInput("无此书名")
        waitFor("没有找到相关内容")

        field.performTextClearance()
        field.performTextInput("星港")
        waitFor("星港来信")
        compose.onNodeWithText("星港来信").performClick()
        // the book's detail page: the search field is gone
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithContentDescription("返回").assertExists()
        assertTrue(count("星港来信") > 0)
    }
}
