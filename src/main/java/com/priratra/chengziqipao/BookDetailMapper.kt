package com.priratra.chengziqipao

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import startup.StartupGate

/**
 * Book identity helpers shared by the repository, the stores and the screens: which API base a
 * book's detail and chapters come from, the key a book is cached and de-duplicated under, whether
 * a detail answer describes the book that was asked for, and a detail turned back into a summary.
 */
object BookDetailMapper {

    /**
     * "https://host/x/" -> "https://host/x"; a list URL gives the base its api path hangs off
     * ("https://host/api/books?tab=x" -> "https://host"); blank or non-http values give null.
     */
    fun normalizeApiBase(raw: String?): String? {
        val value = raw?.trim()?.substringBefore('?')?.substringBefore("/api/")?.trimEnd('/') ?: return null
        if (!value.startsWith("http://", ignoreCase = true) && !value.startsWith("https://", ignoreCase = true)) return null
        return value
    }

    /** The book's own detail base, else the configured novel API base. */
    fun apiBaseUrl(book: BookSummary): String =
        normalizeApiBase(book.localDetailApiBase) ?: AppState.getNovelApiBase().trimEnd('/')

    /** The source a book's id belongs to: ids are only unique within one API base. */
    fun sourceKey(book: BookSummary): String = apiBaseUrl(book)

    /** Books with an id are keyed by id and source; crawled books without one by their page URL. */
    fun cacheKey(book: BookSummary): String =
        if (book.id > 0) "${book.id}@${sourceKey(book)}" else "url@${book.sourceUrl?.trim().orEmpty()}"

    /**
     * A detail is the asked-for book when the ids agree (an id-less book matches any id) and the
     * normalized titles agree, one containing the other; a blank title on either side is not
     * compared.
     */
    fun isSameBook(detail: BookDetail, book: BookSummary): Boolean {
        if (book.id > 0 && detail.id > 0 && detail.id != book.id) return false
        val expected = BookRepository.normalizeTitle(book.title)
        val actual = BookRepository.normalizeTitle(detail.title)
        if (expected.isEmpty() || actual.isEmpty()) return true
        return expected == actual || expected.contains(actual) || actual.contains(expected)
    }

    /** Two shelf entries are one book when their cache keys agree. */
    @JvmStatic
    fun isSameBook(first: BookSummary, second: BookSummary): Boolean = cacheKey(first) == cacheKey(second)

    fun toSummary(detail: BookDetail): BookSummary = BookSummary(
        id = detail.id,
        title = detail.title,
        author = detail.author,
        narrator = detail.narrator,
        description = detail.description,
        categoryName = detail.categoryName,
        coverUrl = detail.coverUrl,
        sourceUrl = detail.sourceUrl,
        type = detail.type,
        localDetailApiBase = detail.localDetailApiBase,
    )

    // The pre-ad entry that AdSetupCoroutine and AdRotationJob wait for: start-up's pre-ad config.

    /** No pre-ad page at start-up (ad mode other than 3, or the gate passed, as AppScaffold decides): the ads are set up at once. */
    fun needsAdInit(): Boolean = StartupGate.isPassed() || StartupGate.currentState().stage != 3

    /** Waits up to [timeoutMs] for the welfare config to store the pre-ad entry (pre_ad_config's status_type 3). */
    suspend fun awaitPreAdEntry(timeoutMs: Long) {
        withTimeoutOrNull(timeoutMs) {
            while (currentPreAdEntry().statusType != 3) delay(200)
        }
    }

    /** The pre-ad entry as WelfareConfigHandler and SplashConfigLoader store it in pre_ad_config. */
    fun currentPreAdEntry(): AdInfo = loadPreAdInfo(AppState.getAppContext())
}
