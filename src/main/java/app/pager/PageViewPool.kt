package app.pager

import android.view.View
import android.view.ViewGroup
import app.reader.PageHolder
import app.reader.PageViewFactory
import app.reader.ReadViewBase
import app.views.ChapterTitleView
import app.views.TextPageView

/*
 * Recycles page views and records their states.
 */
class PageViewPool(var viewGroup: ViewGroup?) {

    var binder: PageBinder? = null

    var cacheLimit = 8
    // records the views already attached.
    @JvmField
    val attachedPages = LinkedHashMap<View, PageHolder>()
    // records the fully binded views, waiting to reuse.
    val recycledPages = ArrayList<PageHolder>()

    fun clear() {
        attachedPages.forEach {
            it.value.detach()
        }
        recycledPages.forEach {
            it.detach()
        }
        attachedPages.clear()
        recycledPages.clear()
    }

    fun getAttachedPages(): ArrayList<PageHolder> {
        val holders = ArrayList<PageHolder>()
        attachedPages.forEach {
            holders += it.value
        }
        return holders
    }

    fun getAllViews(): ArrayList<View> {
        val views = ArrayList<View>()
        recycledPages.forEach {
            views += it.view
        }
        attachedPages.forEach {
            views += it.key
        }
        return views
    }

    /**
     * obtaining the page by the position.
     * @param position an Int value.
     * @return a PageHolder.
     */
    fun obtainPage(position: Int): PageHolder? {
        val pageType = (binder!! as ReadViewBase).readView.pageList.items[position].first.ordinal

        // finds the page that type is the same to the target page.
        val recycledIndex = recycledPages.indexOfFirst {
            it.type == pageType
        }
        var page = if (recycledIndex != -1) {
            recycledPages.removeAt(recycledIndex)
        } else null

        // if none found in recycledPages, then we create a new one.
        if (page == null) {
            val reader = (binder!! as ReadViewBase).readView
            val viewGroup = viewGroup
            if (viewGroup == null) {
                throw IllegalStateException("viewGroup is already clear, are you calling PageCache.destroy?")
                return null
            }
            val view = when (pageType) {
                // plain text page.
                0 -> {
                    reader.viewFactory?.run {
                        return@run TextPageView(viewGroup.context)
                    }?: reader.defaultViewFactory().run {
                        return@run TextPageView(viewGroup.context)
                    }
                }
                // chapter title page.
                1 -> {
                    reader.viewFactory?.run {
                        ChapterTitleView(viewGroup.context)
                    }?: reader.defaultViewFactory().run {
                        ChapterTitleView(viewGroup.context)
                    }
                }
                // chapter content page.
                2 -> {
                    reader.viewFactory?.run {
                        return@run PageViewFactory.createPageView(viewGroup.context)
                    }?: reader.defaultViewFactory().run {
                        return@run PageViewFactory.createPageView(viewGroup.context)
                    }
                }
                else -> {
                    throw IllegalStateException("Unknown page type: " + pageType)
                    return null
                }
            }
            reader.setupPageView(view)
            page = PageHolder(view)
            page.type = pageType
        }
        // bind the data.
        binder!!.bindPage(page, position)
        return page
    }

    /**
     * recycling the page by the view param.
     * @param v the view.
     */
    fun recyclePage(v: View) {
        if (attachedPages.containsKey(v)) {
            val page = attachedPages[v] as PageHolder
            recycledPages += page
            attachedPages.remove(v)
            // if the number of recycled pages reaches the capacity limit, then remove one of them.
            if (recycledPages.size > cacheLimit) {
                recycledPages.removeAt(0).detach()
            }
        } else throw IllegalStateException("make ture that the view is contained in attachedPages!")
    }

}
