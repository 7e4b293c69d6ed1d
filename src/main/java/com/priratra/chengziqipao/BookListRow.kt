/*
 * Bookstore helpers that live for the whole process. A held snapshot field lets the bookstore
 * screen restore itself. Composables draw the shelf empty state, a bookstore list row, two
 * navigation icon rows and a banner pager. The two navigation variants differ only in the clip
 * shape of the icon, and both go through one private row builder that works out each item's label
 * and target before calling back. The banner pager gets its page content from BannerCarouselItem
 * and casts it to the pager's page lambda type.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.LibraryBooks
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

/** State of the bookstore screen that outlives its composition within one process. */
object BookListRow {
    /** The bookstore's last snapshot; MainActivity clears it on a fresh start. */
    @JvmField
    var banner: BookstoreSnapshot? = null

    /** The bookshelf's empty state: a shelf icon over the hint of the tab that has no books. */
    @JvmStatic
    @Composable
    fun showShelfEmptyState(secondaryText: String) {
        // The column fills the available space and centres on both axes, so the icon and hint sit
        // in the middle of the shelf area.
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            // The icon is decorative and has no content description; the hint text below carries
            // the meaning.
            Icon(
                Icons.AutoMirrored.Rounded.LibraryBooks,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = Color(0xFFCCCCCC)
            )
            Spacer(Modifier.height(12.dp))
            Text(secondaryText, color = Color(0xFF999999), fontSize = 14.sp)
        }
    }

    /** A bookstore list row: the cover, the title, author · category and the description. */
    @JvmStatic
    @Composable
    fun BookListItem(book: BookSummary, modifier: Modifier, onClick: (BookSummary) -> Unit, metrics: BookstoreMetrics) {
        // clickable comes before padding, so the whole row, including the side padding from
        // metrics.side, answers a tap.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clickable { onClick(book) }
                .padding(horizontal = metrics.side.dp, vertical = 7.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The cover width is fixed and its height follows from the 0.76 ratio: 58dp / 0.76 ≈
            // 76dp.
            BookCover(book, Modifier.width(58.dp).aspectRatio(0.76f))
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column all the width left after the cover and spacer, so
            // the ellipsis settings can cut long titles.
            Column(Modifier.weight(1f)) {
                Text(book.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(4.dp))
                // A null author or category is dropped before joining, so a book with only an
                // author shows just the author with no dangling separator. With both null the line
                // is empty but still takes space.
                Text(
                    listOfNotNull(book.author, book.categoryName).joinToString(" · "),
                    color = Color(0xFF777777),
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                // The spacer and description line appear only for a non-blank description, so rows
                // without one are shorter.
                if (!book.description.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Text(book.description, color = Color(0xFF999999), fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }

    /** A tab's navigation items in round icons; each opens its list (moreTitle, else title, and moreApi). */
    @JvmStatic
    @Composable
    fun BookstoreConfigCategoryNav(items: List<HomeConfigNavItem>, onMoreClick: (String, String) -> Unit, metrics: BookstoreMetrics) =
        NavItemsRow(items, onMoreClick, metrics, CircleShape)

    /** A tab's navigation items in square icons; each opens its list as in BookstoreConfigCategoryNav. */
    @JvmStatic
    @Composable
    fun squareNav(items: List<HomeConfigNavItem>, onMoreClick: (String, String) -> Unit, metrics: BookstoreMetrics) =
        NavItemsRow(items, onMoreClick, metrics, RoundedCornerShape(8.dp))

    @Composable
    private fun NavItemsRow(items: List<HomeConfigNavItem>, onMoreClick: (String, String) -> Unit, metrics: BookstoreMetrics, iconShape: Shape) {
        // The row does not scroll, so all items share the row width evenly.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = metrics.side.dp, vertical = metrics.categoryTopPadding.dp),
            horizontalArrangement = Arrangement.SpaceEvenly
        ) {
            // Each item reports its list title (moreTitle, or title when that is blank) and its
            // moreApi. A blank moreApi is still passed on as it is.
            items.forEach { item ->
                Column(
                    modifier = Modifier.clickable { onMoreClick(item.moreTitle.ifBlank { item.title }, item.moreApi) },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        Modifier.size(44.dp).clip(iconShape).background(Color(0xFFFFF6D8)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The first character of shortTitle (or title) is drawn as a placeholder.
                        // When an icon URL is present, the image is drawn over it in the same box,
                        // so the letter shows until the image covers it.
                        Text(item.shortTitle.ifBlank { item.title }.take(1), color = Color(0xFF715A00), fontWeight = FontWeight.Bold)
                        if (item.icon.isNotBlank()) {
                            AsyncImage(model = item.icon, contentDescription = item.title, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                        }
                    }
                    Spacer(Modifier.height(5.dp))
                    // The label uses the same shortTitle-else-title fallback as the placeholder
                    // letter.
                    Text(item.shortTitle.ifBlank { item.title }, color = Color(0xFF444444), fontSize = 12.sp)
                }
            }
        }
    }

    /**
     * The banners in a pager that turns by swiping (BannerCarouselItem's pages); a banner that
     * points at no book opens the given book.
     */
    @JvmStatic
    @Composable
    fun imageBannerCarousel(banners: List<HomeConfigBanner>, book: BookSummary?, onBannerClick: (BookSummary) -> Unit, metrics: BookstoreMetrics) {
        // The page count is read through a lambda, so a change in the number of banners is seen
        // without recreating the pager state.
        val pagerState = rememberPagerState(pageCount = { banners.size })
        // The banners are copied into a new ArrayList before being handed over. The unchecked cast
        // treats the BannerCarouselItem instance as the pager's page lambda.
        @Suppress("UNCHECKED_CAST")
        val page = BannerCarouselItem(ArrayList(banners), book, onBannerClick, metrics) as @Composable PagerScope.(Int) -> Unit
        // Vertical padding is half the section padding. The horizontal content padding equals the
        // side margin, with 10dp between pages.
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.padding(vertical = (metrics.sectionPadding / 2).dp),
            contentPadding = PaddingValues(horizontal = metrics.side.dp),
            pageSpacing = 10.dp,
            pageContent = page
        )
    }
}
