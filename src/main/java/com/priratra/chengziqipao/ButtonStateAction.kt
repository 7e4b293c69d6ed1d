/*
 * A zero-argument callback that acts on three caller-supplied states according to kind. Kind 0
 * handles a back press by moving the page held in first and returns whether the press was
 * consumed. Kind 1 switches three boolean states off, and any other kind sets all three states to
 * null. The casts are unchecked, so callers must pass states of the types each kind expects.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ButtonStateAction(
    val first: MutableState<*>,
    val second: MutableState<*>,
    val third: MutableState<*>,
    val kind: Int,
) : () -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                // 返回键：按当前页面切换到目标页，返回是否已处理
                val activePage = first as MutableState<PageState>
                // From Settings the page returns to the one in second, unless that is also
                // Settings, in which case it falls back to PageMain. The player and reader return
                // to the page held in third, and every other listed page goes to PageMain.
                val handled = when (activePage.value) {
                    is Detail, is SubPage, is CategoryList, is ResultPage, PageSettings, is SectionPage,
                    PagePlayer, is EntryPage, is Reader, PageSearch, is WelfareReaderScreen -> {
                        val page = activePage.value
                        if (page == PageSettings) {
                            val previousPage = second as State<PageState>
                            activePage.value =
                                if (previousPage.value != PageSettings) previousPage.value else PageMain
                        } else if (page == PagePlayer) {
                            activePage.value = (third as State<PageState>).value
                        } else if (page is Reader) {
                            activePage.value = (third as State<PageState>).value
                        } else {
                            activePage.value = PageMain
                        }
                        true
                    }
                    // LockedPage consumes the back press without changing the page.
                    LockedPage -> true
                    PageMain, PageStartup -> false
                    else -> false
                }
                return handled
            }
            1 -> {
                val off = false
                (first as MutableState<Boolean>).value = off
                (second as MutableState<Boolean>).value = off
                setBooleanState(third as MutableState<Boolean>, false)
            }
            else -> {
                (first as MutableState<Any?>).value = null
                (second as MutableState<Any?>).value = null
                (third as MutableState<Any?>).value = null
            }
        }
        // Only kind 0 returns a Boolean; the other kinds return Unit.
        return Unit
    }
}

internal fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
