/*
 * Two composables for list pages. The category page fetches the category list once for each
 * repository and shows one of three states: loading while the state is still null, the empty
 * message when the fetch gave no categories or failed, and otherwise a lazy list of tappable rows.
 * Each row hands its whole Category to the callback. The bookshelf tab title changes its size,
 * colour and weight with the selected flag.
 */
@file:JvmName("BookCard")

package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The category page: the catalogue's categories (BookRepository.fetchCategories), one a row; a
 * row hands its category (name and slug) to onSlugSelected.
 */
@Composable
fun CategoryScreen(repository: BookRepository, onSlugSelected: (Category) -> Unit, onBack: () -> Unit) {
    // Null means not loaded yet. It is kept apart from an empty list so that the loading state and
    // the empty state can be told apart.
    val categories = remember { mutableStateOf<List<Category>?>(null) }
    LaunchedEffect(repository) {
        // A failed fetch becomes an empty list, so an error shows the empty message rather than
        // leaving the page loading. The effect runs again only when a different repository is
        // passed.
        categories.value = runCatching { repository.fetchCategories() }.getOrDefault(emptyList())
    }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        BackRow("分类", onBack)
        val loaded = categories.value
        when {
            loaded == null -> showLoadingState("正在加载")
            loaded.isEmpty() -> showEmptyState("没有找到相关内容")
            else -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)
            ) {
                // items is given no key, so rows are tracked by their position in the list, not by
                // category.
                items(loaded) { category ->
                    Text(
                        text = category.categoryName,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSlugSelected(category) }
                            .padding(vertical = 10.dp),
                        color = Color(0xFF222222),
                        fontSize = 15.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/** A bookshelf tab's title: larger and black while its tab shows. */
@Composable
fun bookshelfTab(text: String, selected: Boolean, onClick: () -> Unit) {
    // clickable comes before padding, so the 10dp padding around the title is part of the tap
    // area.
    Text(
        text = text,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp, vertical = 10.dp),
        color = Color(if (selected) 0xFF222222 else 0xFF666666),
        fontSize = (if (selected) 25 else 20).sp,
        fontWeight = if (selected) FontWeight.Black else FontWeight.Medium
    )
}
