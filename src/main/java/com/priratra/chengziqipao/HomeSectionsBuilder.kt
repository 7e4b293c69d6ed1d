/*
 * Turns one home tab's configuration into LazyColumn items, choosing a layout by the tab's key:
 * "fiction", "male", "danmei", or any other key. Each branch adds banner and icon-nav items only
 * when their config is enabled, then items for its sections. Book lists come from bookMap by
 * section id, and a missing id gives an empty list. Section renderers in the same branch share the
 * usedKeys and usedObjectKeys sets made for that build call.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.lazy.LazyListScope

class HomeSectionsBuilder(
    private val config: HomeConfigTab,
    private val bookMap: Map<String, List<BookSummary>>,
    private val bannerList: List<HomeConfigBanner>,
    private val onBookClick: (BookSummary) -> Unit,
    private val pageStyle: BookstoreMetrics,
    private val onMoreClick: (String, String) -> Unit,
    private val onNavigateReader: (String) -> Unit,
    private val onShowAction: (String) -> Unit
) {
    fun build(scope: LazyListScope) {
        val banner = config.banner
        val iconNav = config.iconNav
        val sections = config.sections
        when (config.key) {
            "fiction" -> {
                // firstOrNull takes only the first section of each layout, so any later section
                // with the same layout is not rendered here, and a missing layout leaves null.
                val featuredSection = sections.firstOrNull { it.layout == "rank_tabs" }
                val frameSection = sections.firstOrNull { it.layout == "grid_4x2" }
                val weeklySection = sections.firstOrNull { it.layout == "weekly" }
                // Later sections skip books already shown by earlier ones
                val featuredBooks = selectSummaries(bookMap[featuredSection?.id].orEmpty(), bannerList, emptySet(), 8)
                val frameBooks = selectSummaries(bookMap[frameSection?.id].orEmpty(), bannerList, identityKeys(featuredBooks), 5)
                // Weekly excludes the union of the featured and frame keys, so it must be computed
                // after both.
                val weeklyBooks = selectSummaries(bookMap[weeklySection?.id].orEmpty(), bannerList, identityKeys(featuredBooks) + identityKeys(frameBooks), 5)
                // Both display keys draw on one usedKeys set in featured-then-frame order; the
                // weekly section gets no display key.
                val usedKeys = mutableSetOf<String>()
                val displayFeaturedSection = uniqueSectionKey(featuredSection, usedKeys)
                val displayFrameSection = uniqueSectionKey(frameSection, usedKeys)
                scope.item { FictionFeaturedRankSection(featuredBooks, onBookClick, pageStyle, displayFeaturedSection, onMoreClick, featuredSection) }
                scope.item { FictionRallyArt(pageStyle) }
                // The banner needs enabled to be true, not null, and an imageUrl with
                // non-whitespace text; it sits between the rally art and the frame section.
                if (banner?.enabled == true && !banner.imageUrl.isBlank()) {
                    scope.item { BannerComposable(config, bannerList, onBookClick, pageStyle) }
                }
                // Unlike weekly, the frame item is added even when frameSection is null.
                scope.item { FictionFrameSection(frameSection, frameBooks, onBookClick, displayFrameSection, pageStyle, onMoreClick) }
                if (weeklySection != null) {
                    scope.item { WeeklySelectionSection(pageStyle, weeklyBooks, onBookClick, weeklySection, onNavigateReader) }
                }
            }
            "male" -> {
                // This branch adds no banner item, only the optional icon nav before the sections.
                if (iconNav?.enabled == true) {
                    scope.item { IconNavComposable(config, onMoreClick, pageStyle) }
                }
                val usedKeys = mutableSetOf<String>()
                val usedObjectKeys = mutableSetOf<String>()
                sections.forEach { section ->
                    scope.item { MaleSectionRenderer(section, bookMap, bannerList, usedKeys, usedObjectKeys, onBookClick, onMoreClick, onShowAction, onNavigateReader, pageStyle) }
                }
            }
            "danmei" -> {
                // A non-empty banners list wins; otherwise the single banner is used, and a null
                // banner gives an empty list, so no banner item is added.
                val banners = config.banners.ifEmpty { listOfNotNull(banner) }
                // One enabled banner with an image is enough, and the whole list, including
                // disabled entries, is passed on.
                if (banners.any { it.enabled && !it.imageUrl.isBlank() }) {
                    scope.item { BannerSetComposable(banners, bannerList, onBookClick, pageStyle) }
                }
                if (iconNav?.enabled == true) {
                    scope.item { DanmeiIconNavComposable(config, onMoreClick, pageStyle) }
                }
                val weekly = sections.firstOrNull { it.layout == "weekly" }
                val usedKeys = mutableSetOf<String>()
                val usedObjectKeys = mutableSetOf<String>()
                // The weekly section is rendered last, after all other sections
                sections.filterNot { it.layout == "weekly" }.forEach { section ->
                    scope.item { DanmeiSectionRenderer(section, bookMap, bannerList, usedKeys, usedObjectKeys, onBookClick, onMoreClick, onShowAction, onNavigateReader, pageStyle) }
                }
                if (weekly != null) {
                    // It shares usedKeys with the other sections but takes no usedObjectKeys.
                    scope.item { DanmeiWeeklySection(bookMap, weekly, bannerList, usedKeys, onBookClick, pageStyle, onNavigateReader) }
                }
            }
            else -> {
                if (banner?.enabled == true && !banner.imageUrl.isBlank()) {
                    scope.item { BannerComposable(config, bannerList, onBookClick, pageStyle) }
                }
                if (iconNav?.enabled == true) {
                    scope.item { IconNavComposable(config, onMoreClick, pageStyle) }
                }
                val usedKeys = mutableSetOf<String>()
                val usedObjectKeys = mutableSetOf<String>()
                sections.forEach { section ->
                    scope.item { SectionRenderer(section, bookMap, bannerList, usedKeys, usedObjectKeys, onBookClick, onMoreClick, onShowAction, onNavigateReader, pageStyle) }
                }
            }
        }
    }
}
