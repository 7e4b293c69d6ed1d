/*
 * A no-argument callback whose seven untyped constructor slots are read differently by tag. Tag 1
 * reads a source URL, title, cover, author, context and an added flag, and puts a crawled book on
 * the favourites list. Tag 2 reads the episodes, the listen callback, the id map, the reader state
 * and the detail state, and opens listening at the chapter on screen. The secondary constructor
 * builds tag 2 and swaps the last two states, so the detail state lands in state and the reader
 * state in favoriteState. Every slot is cast only on invoke, so a caller must fill the slots in
 * the order its tag expects.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableState
import app.reader.PageReaderView

/**
 * The reader's top-bar actions (moved here from BookActionLambda, where R8 had merged them): kind 1
 * puts a crawled book on the shelf (加入书架), kind 2 hands the chapter the reader shows to
 * listening (听书).
 */
class BookmarkClickListener(
    private val bookScreen: Any,
    private val visited: Any,
    private val chapterIndex: Any,
    private val altSources: Any,
    private val favoriteState: Any,
    private val state: MutableState<*>,
    private val tag: Int,
) : () -> Unit {

    constructor(
        episodes: List<*>,
        boxScope: BoxScope,
        onOpen: (ReaderListenRequest) -> Unit,
        ids: Map<*, *>,
        detailState: MutableState<*>,
        readerState: MutableState<*>,
    ) : this(episodes, boxScope, onOpen, ids, readerState, detailState, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (tag) {
            1 -> {
                val sourceUrl = bookScreen as String
                val title = visited as String
                val rawCover = chapterIndex as String
                val rawAuthor = altSources as String
                val context = favoriteState as Context
                val added = state.value as Boolean
                // Once the added flag is true nothing happens, so a second tap neither writes
                // anything nor shows the toast.
                if (!added) {
                    // A blank cleaned cover or author falls back to what AppState has cached for
                    // the source URL. The resolved values are saved as the book's metadata before
                    // the favourites list is touched.
                    var cover = AppState.cleanText(rawCover)
                    if (cover.isBlank()) cover = AppState.getCachedCover(sourceUrl)
                    var author = AppState.cleanDescription(rawAuthor)
                    if (author.isBlank()) author = AppState.getCachedDescription(sourceUrl)
                    AppState.saveBookMeta(sourceUrl, title, cover, author)

                    val store = BookListStore()
                    val favs = store.readBookList("library_favorites_v1").toMutableList()
                    // Favourites are matched by source URL, not by id, so the same crawled page is
                    // not added a second time.
                    val idx = favs.indexOfFirst { it.sourceUrl == sourceUrl }
                    if (idx < 0) {
                        // The id is the URL's hashCode, which can be zero or negative. For such
                        // ids BookDetailMapper.cacheKey falls back to the url@ key, since it keys
                        // by id only when the id is above 0.
                        val entity = BookSummary(
                            id = sourceUrl.hashCode(),
                            title = title,
                            description = author.takeIf { !it.isBlank() },
                            coverUrl = cover.takeIf { !it.isBlank() },
                            sourceUrl = sourceUrl,
                            favoritedAtMillis = System.currentTimeMillis(),
                            type = "reading",
                            source = "welfare",
                        )
                        // New entries go to the front of the list, so the latest addition comes
                        // first.
                        favs.add(0, entity)
                        store.saveFavorites(favs)
                        ActivityHolder.runPendingCallbacks()
                    } else if (!cover.isBlank() && favs[idx].coverUrl.isNullOrBlank()) {
                        // 已在收藏中但无封面，回填新字段
                        val existing = favs[idx]
                        // An existing entry is only backfilled: its own title, description, type
                        // and source win when present. The write happens only when the entry has
                        // no cover and a cover was found.
                        favs[idx] = existing.copy(
                            title = if (existing.title.isBlank()) title else existing.title,
                            description = existing.description?.takeIf { !it.isBlank() }
                                ?: author.takeIf { !it.isBlank() },
                            coverUrl = cover,
                            type = existing.type ?: "reading",
                            source = existing.source ?: "welfare",
                        )
                        store.saveFavorites(favs)
                        ActivityHolder.runPendingCallbacks()
                    }
                    (state as MutableState<Boolean>).value = true
                    Toast.makeText(context, "已加入书架", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                val detail = state.value as BookDetail?
                if (detail != null) {
                    // The episode list is copied with toList, so the listening request does not
                    // share the caller's list.
                    val episodes = (bookScreen as List<Episode>).toList()
                    if (episodes.isNotEmpty()) {
                        val onOpen = chapterIndex as (ReaderListenRequest) -> Unit
                        val ids = altSources as Map<Int, String>
                        val readerState = favoriteState as MutableState<*>

                        // 获取当前集索引
                        val curIndex = try {
                            (readerState.value as PageReaderView?)?.curChapIndex ?: 1
                        } catch (e: Throwable) {
                            1
                        }
                        // The one-based index becomes a list position, clamped to the list. With
                        // 10 episodes, index 1 gives 0, index 15 gives 9, and index 0 gives -1,
                        // clamped to 0.
                        val centerIndex = (curIndex - 1).coerceIn(0, episodes.size - 1)
                        val ep = episodes[centerIndex]
                        // The id map is looked up by the episode's id; a missing entry sends an
                        // empty string.
                        onOpen(
                            ReaderListenRequest(
                                BookDetailMapper.toSummary(detail),
                                episodes,
                                centerIndex,
                                ids[ep.id] ?: "",
                            )
                        )
                    }
                }
            }
        }
    }
}
