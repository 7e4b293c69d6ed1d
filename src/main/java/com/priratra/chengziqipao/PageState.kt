package com.priratra.chengziqipao

/** A page of the main scaffold (AppScaffold in BookCover.kt). */
interface PageState

/** The start-up (pre-ad) page, shown first in ad mode 3 until the gate is passed. */
object PageStartup : PageState

/** The main page with the bottom tabs. */
object PageMain : PageState

/** The audio player page. */
object PagePlayer : PageState

/** The search page. */
object PageSearch : PageState

/** Pages that ButtonStateAction's back rule names and that no page of AppScaffold stands for. */
object SubPage : PageState
object ResultPage : PageState
object SectionPage : PageState
object EntryPage : PageState
object LockedPage : PageState

/**
 * The read-aloud page (ListenScreen), which read-aloud leads to once it has started (OpenBookCoroutine and
 * PlayerStateResetAction set it after PlayerHolder.start). Back returns to the page it came from (ButtonStateAction).
 */
object PageSettings : PageState

/** A book's player page that a listen request leaves as it is (PlayerStateResetAction). */
data class PageDetail(val book: BookSummary) : PageState
