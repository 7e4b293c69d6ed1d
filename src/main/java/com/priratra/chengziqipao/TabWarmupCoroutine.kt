/*
 * Runs one of three small state side effects picked by tag when launched as a suspend block. Tag 0
 * saves the current bottom tab to shared preferences, tag 1 replaces a value while the main page
 * is shown, and any other tag logs once when bookstore data is ready. The two MutableState fields
 * hold different types per tag and are cast inside each branch.
 */
package com.priratra.chengziqipao

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlin.random.Random

class TabWarmupCoroutine(
    private val tabState: MutableState<*>,
    private val bookstoreState: MutableState<*>,
    private val tag: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        run()
    }

    private fun run() {
        when (tag) {
            0 -> {
                // Only the main page has bottom tabs; every other page counts as home.
                val conn = when (tabState.value as PageState?) {
                    // For example, MainTab ordinal 3 gives "category". Ordinals 0 and 2 both give
                    // "home", and an ordinal above 5 throws.
                    PageMain -> when ((bookstoreState.value as MainTab).ordinal) {
                        0 -> "home"
                        1 -> "bookstore"
                        2 -> "home"
                        3 -> "category"
                        4 -> "welfare"
                        5 -> "profile"
                        else -> throw NoWhenBranchMatchedException()
                    }
                    else -> "home"
                }
                // Codes map to stored indices, and any code not listed, including "home" and
                // "bookstore", falls back to 4.
                val tabIndex = when (conn) {
                    "category" -> 0
                    "drama" -> 1
                    "video" -> 2
                    "welfare" -> 3
                    "profile" -> 5
                    "read" -> 6
                    else -> 4
                }
                // With no app context the safe calls skip the write. apply stores both keys in one
                // edit without blocking.
                val prefs = ActivityHolder.appContext?.getSharedPreferences("app_state", Context.MODE_PRIVATE)
                prefs?.edit()
                    ?.putInt("last_bottom_tab", tabIndex)
                    ?.putString("current_page_code", conn)
                    ?.apply()
            }
            1 -> {
                // Each run on the main page stores a new random Long in place of the previous
                // value.
                if (tabState.value == PageMain) {
                    (bookstoreState as MutableState<Any?>).value = Random.nextLong()
                }
            }
            else -> {
                // Here tabState is a flag and bookstoreState is a map. The flag is set before
                // logging, so the log runs once, and only after the map has entries. For example,
                // two tabs holding 3 and 5 books log tabs=2 books=8.
                if (!(tabState.value as Boolean) && (bookstoreState.value as Map<*, *>).isNotEmpty()) {
                    (tabState as MutableState<Boolean>).value = true
                    val books = bookstoreState.value as Map<*, List<*>>
                    val tabCount = books.size
                    val bookCount = books.values.sumOf { it.size }
                    val message = "[BookstoreWarmup] screen-display-ready tabs=$tabCount books=$bookCount"
                    println(message)
                }
            }
        }
    }
}
