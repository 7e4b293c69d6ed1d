/*
 * Fills a new or reused page view with the data of the page at a given position in the reader's
 * page list. The class that extends this must also be a ReadViewBase, because bindPage casts
 * itself to that type to reach the reader. The ordinal of the page type chooses a text,
 * chapter-title or chapter-content layout. The holder's view must already be the matching view
 * class, which PageViewPool.obtainPage ensures by reusing only holders of the same type. The
 * holder's position is set only after binding succeeds.
 */
package app.pager

import app.reader.PageHolder
import app.reader.ReadViewBase
import app.page.ReadPageView
import app.views.ChapterTitleView
import app.views.TextPageView
import flex.FlexContainer
import java.util.Objects

abstract class PageBinder {

    val pageState = PageChangeObserver()

    fun bindPage(holder: PageHolder, position: Int) {
        val view = holder.view
        val reader = (this as ReadViewBase).readView
        // Each item pairs a page type with its data, whose runtime class depends on that type.
        val page = reader.pageList.items[position]
        // the page type's ordinal decides which view the page uses.
        when (page.first.ordinal) {
            // plain text page.
            0 -> {
                val text = page.second as String
                (reader.viewFactory ?: reader.defaultViewFactory()).run {
                    (view as TextPageView).setText(text)
                }
            }
            // chapter title page, its data holds the title and the chapter index.
            1 -> {
                val info = page.second as List<*>
                val title = info[0] as String
                val chapIndex = info[1] as Int
                (reader.viewFactory ?: reader.defaultViewFactory()).run {
                    val titleView = view as ChapterTitleView
                    titleView.title = title
                    titleView.chapIndex = chapIndex
                }
            }
            // chapter content page.
            2 -> {
                val pageView = view as ReadPageView
                val content = page.second as FlexContainer
                // Gives a pair of chapter index and page index within that chapter for the list
                // position.
                val pagePosition = reader.locatePage(position)
                val chapterIndex = pagePosition.first
                val pageIndex = pagePosition.second
                // the first page shows the book's name instead of the chapter title.
                val title = if (pageIndex != 1) {
                    reader.getChapterTitle(chapterIndex)
                } else {
                    // Throws a NullPointerException if no book is set.
                    reader.book!!.name
                }
                val factory = reader.viewFactory ?: reader.defaultViewFactory()
                val pageCount = reader.getChapterPageCount(chapterIndex)
                val provider = reader.config
                factory.run {
                    pageView.headerChapTitle.text = title
                    // For example, the third page of a twelve-page chapter shows "3/12".
                    pageView.footerProgress.text = "$pageIndex/$pageCount"
                    pageView.body.setContent(content)
                    pageView.body.setProvider(provider)
                    val chapTitleText = pageView.headerChapTitle.text
                    val progressText = pageView.footerProgress.text
                    pagePosition.toString()
                    Objects.toString(chapTitleText)
                    Objects.toString(progressText)
                }
            }
            else -> {
                throw NoWhenBranchMatchedException()
                return
            }
        }
        // A failed cast above throws before this line, so the holder keeps its old position.
        holder.position = position
    }

}
