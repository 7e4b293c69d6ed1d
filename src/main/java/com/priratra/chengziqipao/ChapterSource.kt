package com.priratra.chengziqipao

import android.app.Activity
import androidx.compose.foundation.text.contextmenu.provider.AdResultCallback
import androidx.compose.material3.internal.PendingReward
import androidx.media3.exoplayer.source.AdClosedTask
import f6.Node
import f6.RootNode
import f6.TitledNode
import i6.AdListener
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import ad.flow.NodeProvider
import x4.isUsable

/**
 * 一类两用：按书籍提供章节目录与正文，或作为广告回调监听。
 */
class ChapterSource private constructor(
    val context: Any?,
    val episodes: Any?,
    val chapterCache: Any?,
    val book: Any?,
) : AdListener, NodeProvider {

    constructor(title: String, episodes: List<Episode>?, chapterCache: MutableMap<Int, String>, book: BookSummary) : this(
        title as Any?,
        episodes as Any?,
        chapterCache as Any?,
        book as Any?,
    )

    constructor(activity: Activity?, callback: AdResultCallback?, clicked: Ref.BooleanRef?, pendingReward: PendingReward?) : this(
        activity as Any?,
        callback as Any?,
        clicked as Any?,
        pendingReward as Any?,
    )

    override fun onAdImpression(adUnitId: String, adType: String, ecpm: String) {
        val activity = this.context as Activity
        val callback = this.episodes as AdResultCallback
        activity.runOnUiThread(AdNotifyTask(activity, callback, 1))
    }

    @Suppress("UNCHECKED_CAST")
    override fun root(): RootNode {
        val root = RootNode(this.context as String)
        for (episode in this.episodes as List<Episode>) {
            val child: Node = TitledNode(episode.title)
            child.id = episode.id.toString()
            root.children.add(child)
        }
        return root
    }

    @Suppress("UNCHECKED_CAST")
    override fun loadContent(node: TitledNode): TitledNode {
        val cache = this.chapterCache as MutableMap<Int, String>
        val children = node.children
        val chapterId = node.id?.toIntOrNull() ?: return node
        val iterator = (this.episodes as Iterable<Episode>).iterator()
        var next: Episode? = null
        while (iterator.hasNext()) {
            val element = iterator.next()
            if (element.id == chapterId) {
                next = element
                break
            }
        }
        val episode = next ?: return node
        var content: String? = cache[chapterId]
        if (content != null && !isUsable(content)) {
            content = null
        }
        if (content == null) {
            cache.remove(chapterId)
            content = runBlocking(Dispatchers.IO) { EpisodeContentLoader(this@ChapterSource, episode) }
            // 首次结果不可用时稍等后再试一次
            if (!isUsable(content)) {
                try {
                    Thread.sleep(800L)
                } catch (_: Exception) {
                }
                content = runBlocking(Dispatchers.IO) { EpisodeContentLoader(this@ChapterSource, episode) }
            }
            if (isUsable(content)) {
                cache[chapterId] = content
            }
        }
        val text = if (content != null && !content.isBlank()) content else "本章内容加载失败，请稍后重试"
        children.clear()
        splitParagraphs(text).forEach(children::add)
        return node
    }

    override fun onAdClicked(adUnitId: String) {
        (this.chapterCache as Ref.BooleanRef).element = true
    }

    override fun onAdOpened(adUnitId: String) {}

    override fun onAdRewarded(adUnitId: String) {}

    override fun onAdClosed(adUnitId: String) {
        val activity = this.context as Activity
        val clicked = this.chapterCache as Ref.BooleanRef
        val pendingReward = this.book as PendingReward
        val callback = this.episodes as AdResultCallback
        activity.runOnUiThread(AdClosedTask(clicked, pendingReward, activity, callback, 1))
    }

    override fun onAdLoadFailed(adUnitId: String, reason: String) {
        val activity = this.context as Activity
        val callback = this.episodes as AdResultCallback
        activity.runOnUiThread(AdNotifyTask(activity, callback, 0))
    }

    override fun onAdLoaded() {}
}
