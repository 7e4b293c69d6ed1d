/*
 * Draws the header item of an audiobook detail list: a cover, the title, a subtitle from
 * BookLabels, an episode count line and one primary button. The button runs onStart when it is
 * set. Otherwise it runs a remembered StartListeningAction built from onListen, the book, the
 * episodes, the coroutine scope and onPlay.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import books.BookLabels
import kotlinx.coroutines.CoroutineScope

class CrawlerAudioBookHeader(
    val book: BookSummary,
    val titleColor: Color,
    val subtitleColor: Color,
    val episodes: List<*>,
    val onStart: (() -> Unit)?,
    val onListen: Function3<*, *, *, *>,
    val scope: CoroutineScope,
    val onPlay: Function4<*, *, *, *, *>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, index: Int) {
        // Whether the header is drawn or skipped with skipToGroupEnd depends on shouldExecute,
        // which is given the index masked by 0x11 and its lowest bit.
        if (composer.shouldExecute((index and 0x11) != 16, index and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -379742576,
                    index,
                    -1,
                    "com.priratra.chengziqipao.CrawlerAudioBookDetail.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SecondaryScreens.kt:334)",
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The cover is drawn at a fixed 160 by 213 dp and centred by the column.
                CommonWidgets.BookCover(book, Modifier.size(width = 160.dp, height = 213.dp))
                Spacer(modifier = Modifier.height(20.dp))
                // Long titles are cut to two lines and end in an ellipsis.
                Text(
                    text = book.title,
                    color = titleColor,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Black,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = BookLabels.subtitle(book),
                    color = subtitleColor,
                    fontSize = 15.sp,
                )
                Spacer(modifier = Modifier.height(4.dp))
                // The count line interpolates episodes.size, so an empty list shows 0 and a list
                // of 12 episodes shows 12.
                Text(
                    text = "\u5171${episodes.size}\u96c6\uff08\u5916\u90e8\u6e90\uff09",
                    color = subtitleColor,
                    fontSize = 13.sp,
                )
                Spacer(modifier = Modifier.height(22.dp))
                val startAction = onStart
                // A non-null onStart takes precedence, so onListen and onPlay are not used while
                // onStart is set.
                if (startAction != null) {
                    CommonWidgets.PrimaryButton("\u5f00\u59cb\u9605\u8bfb", startAction, Modifier.fillMaxWidth())
                } else {
                    // Because the action is keyed on all five inputs, it is rebuilt only when one
                    // of them changes; otherwise recompositions hand the button the same instance.
                    val playBook = remember(onListen, book, episodes, scope, onPlay) {
                        StartListeningAction(onListen, book, episodes, scope, onPlay)
                    }
                    CommonWidgets.PrimaryButton("\u5f00\u59cb\u542c\u4e66", playBook, Modifier.fillMaxWidth())
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
