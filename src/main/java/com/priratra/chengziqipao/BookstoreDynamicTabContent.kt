/*
 * Renders one item of a lazy list on the bookstore screen: either a single config section followed
 * by a spacer, or a whole config tab inside a fixed-height box. The two constructors fill the same
 * fields with different types, and mode tells invoke which casts to apply. Each instance must
 * therefore be invoked only in the shape its constructor stored. The drawing is done by
 * BookstoreBlocks.SectionBlock or BookstoreBlocks.TabBlock, which receive the stored callbacks
 * unchanged.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.io.Serializable
import java.util.LinkedHashSet

class BookstoreDynamicTabContent : Function3<LazyItemScope, Composer, Int, Unit> {
    // 0, 1 and 2 render a single config section, 3 renders a whole config tab
    val mode: Int
    val config: BookstoreDisplayConfig
    /**
     * Holds a HomeConfigTab when built with the first constructor and a HomeConfigSection when
     * built with the second; invoke casts it back according to mode.
     */
    val configTab: Any
    /**
     * Holds a State of the tab's sections in mode 3, or the map from section id to book list in
     * modes 0 to 2.
     */
    val tabSections: Any
    val onMoreClick: Function1<*, *>
    val selectedTagsBySection: List<*>
    /**
     * Holds a String tag in mode 3, or the LinkedHashSet of selected tags in modes 0 to 2.
     */
    val fallbackTag: Serializable
    val onTagClick: Function1<*, *>
    /**
     * Holds the full book List in mode 3, or the LinkedHashSet of shown books in modes 0 to 2.
     */
    val allBooks: Any
    val onBookClick: Function1<*, *>
    val onTagSelected: Function2<*, *, *>

    constructor(
        config: BookstoreDisplayConfig,
        configTab: HomeConfigTab,
        tabSections: State<*>,
        onMoreClick: Function1<*, *>,
        selectedTagsBySection: List<*>,
        fallbackTag: String,
        onTagClick: Function1<*, *>,
        allBooks: List<*>,
        onBookClick: Function1<*, *>,
        onTagSelected: Function2<*, *, *>,
    ) {
        // Mode is fixed at 3 here, so invoke takes the tab branch, whose casts match these
        // argument types.
        mode = 3
        this.config = config
        this.configTab = configTab
        this.tabSections = tabSections
        this.onMoreClick = onMoreClick
        this.selectedTagsBySection = selectedTagsBySection
        this.fallbackTag = fallbackTag
        this.onTagClick = onTagClick
        this.allBooks = allBooks
        this.onBookClick = onBookClick
        this.onTagSelected = onTagSelected
    }

    /**
     * Mode comes from the caller and must be 0, 1 or 2. Any other value sends invoke into the tab
     * branch, whose casts fail on a section and a map.
     */
    constructor(
        section: HomeConfigSection,
        booksBySection: Map<*, *>,
        tagGroups: List<*>,
        selectedTags: LinkedHashSet<*>,
        shownBooks: LinkedHashSet<*>,
        onMoreClick: Function1<*, *>,
        onTagSelected: Function2<*, *, *>,
        onTagClick: Function1<*, *>,
        onBookClick: Function1<*, *>,
        config: BookstoreDisplayConfig,
        mode: Int,
    ) {
        this.mode = mode
        this.configTab = section
        this.tabSections = booksBySection
        this.selectedTagsBySection = tagGroups
        this.fallbackTag = selectedTags
        this.allBooks = shownBooks
        this.onMoreClick = onMoreClick
        this.onTagSelected = onTagSelected
        this.onTagClick = onTagClick
        this.onBookClick = onBookClick
        this.config = config
    }

    override fun invoke(scope: LazyItemScope, composer: Composer, index: Int) {
        when (mode) {
            0, 1, 2 -> {
                val section = configTab as HomeConfigSection
                val booksBySection = tabSections as Map<*, *>
                val selectedTags = fallbackTag as LinkedHashSet<*>
                val shownBooks = allBooks as LinkedHashSet<*>
                // For index 17, 17 and 0x11 is 17, so the first argument is true; for index 16 it
                // is 16 and the argument is false. The result of shouldExecute then decides
                // between drawing the section and skipToGroupEnd.
                if (composer.shouldExecute((index and 0x11) != 16, index and 1)) {
                    if (isTraceInProgress()) {
                        // Modes 0, 1 and 2 differ only in the trace key and label reported here;
                        // the content drawn is the same.
                        when (mode) {
                            0 -> traceEventStart(-797054151, index, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:683)")
                            1 -> traceEventStart(902758522, index, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:696)")
                            else -> traceEventStart(-2029185446, index, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:670)")
                        }
                    }
                    // A section id with no entry in the map, or with a null entry, gives an empty
                    // book list instead of failing the cast.
                    val sectionBooks = booksBySection[section.id] as List<*>? ?: emptyList<Any?>()
                    BookstoreBlocks.SectionBlock(
                        section,
                        sectionBooks,
                        selectedTagsBySection,
                        selectedTags,
                        shownBooks,
                        onMoreClick,
                        onTagSelected,
                        onTagClick,
                        onBookClick,
                        config,
                        composer,
                        8,
                    )
                    // The gap after each section is 14 dp when config.compact is true and 18 dp
                    // otherwise.
                    Spacer(Modifier.height(if (config.compact) 14.dp else 18.dp))
                    // traceEventEnd runs only while tracing, pairing with the traceEventStart
                    // above.
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val tab = configTab as HomeConfigTab
                val sections = tabSections as State<*>
                val tag = fallbackTag as String
                val books = allBooks as List<*>
                if (composer.shouldExecute((index and 0x11) != 16, index and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1645029933, index, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:601)")
                    }
                    // The tab is laid out in a full-width box whose height comes from
                    // config.contentHeight, so TabBlock draws within that fixed height.
                    Box(modifier = Modifier.fillMaxWidth().height(config.contentHeight)) {
                        BookstoreBlocks.TabBlock(
                            tab,
                            sections,
                            onMoreClick,
                            selectedTagsBySection,
                            tag,
                            onTagClick,
                            books,
                            onBookClick,
                            onTagSelected,
                            config,
                            composer,
                            0,
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
