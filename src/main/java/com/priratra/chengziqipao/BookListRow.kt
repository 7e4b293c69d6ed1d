package com.priratra.chengziqipao

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.LibraryBooks
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** State of the bookstore screen that outlives its composition within one process. */
object BookListRow {
    /** The bookstore's last snapshot; MainActivity clears it on a fresh start. */
    @JvmField
    var banner: BookstoreSnapshot? = null

    /** The bookshelf's empty state: a shelf icon over the hint of the tab that has no books. */
    @JvmStatic
    @Composable
    fun showShelfEmptyState(secondaryText: String) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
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
}
