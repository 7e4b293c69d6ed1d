/*
 * Builds the top item of an audiobook detail list: a centered column of cover, title, subtitle,
 * episode count and a listen button, with spacers setting the gaps between them. Text colors come
 * from the caller. The button is the only interaction, and it hands the detail and 0 back through
 * onListenClick.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 有声书详情头部 item：封面、书名、副标题、集数和开始听书按钮 */
@Composable
internal fun LazyItemScope.AudioDetailHeaderItem(
    detail: BookDetail,
    titleColor: Color,
    subtitleColor: Color,
    onListenClick: (BookDetail, Int) -> Unit,
) {
            Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {

                // 封面
                BookCover(BookDetailMapper.toSummary(detail), Modifier.size(160.dp, 213.dp))

                Spacer(Modifier.height(20.dp))

                // 书名
                Text(detail.title, color = titleColor, fontSize = 24.sp, fontWeight = FontWeight.Black,
                    maxLines = 2, overflow = TextOverflow.Ellipsis)

                // 副标题
                Spacer(Modifier.height(6.dp))
                // The subtitle is built from a summary mapped out of the detail, which is the same
                // mapping the cover uses. The mapping is done again here rather than shared.
                Text(subtitleOf(BookDetailMapper.toSummary(detail)), color = subtitleColor, fontSize = 15.sp)

                Spacer(Modifier.height(4.dp))
                // Counts the episodes list directly, so a detail with no episodes shows 共0集.
                Text("共${detail.episodes.size}集", color = subtitleColor, fontSize = 13.sp)

                Spacer(Modifier.height(22.dp))

                // 开始听书按钮
                PrimaryAction("开始听书", { onListenClick(detail, 0) }, Modifier.fillMaxWidth())
            }
}
