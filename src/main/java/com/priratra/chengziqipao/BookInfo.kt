/*
 * Holds one book's catalogue and shelf data as an immutable value. Any field not passed falls back
 * to its default, and copies made with copy keep the same id unless a new one is given.
 */
package com.priratra.chengziqipao

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * The opt-in is needed because the default id comes from the experimental Uuid API. Each
 * construction without an explicit id draws a fresh random one, so two books with identical other
 * fields compare unequal, since id takes part in the generated equals and hashCode.
 */
@OptIn(ExperimentalUuidApi::class)
data class BookInfo(
    val title: String,
    val url: String,
    val coverUrl: String,
    val author: String,
    val intro: String = "暂无简介",
    val source: String = "网页端",
    val score: String = "0.0",
    val status: String = "连载",
    val category: String = "未知",
    val id: String = Uuid.random().toString(),
    val coverText: String = "-TXT-",
    val progress: Int = 0,
    val isFinished: Boolean = false,
    val isReReading: Boolean = false,
    val isSelected: Boolean = false,
    val addedTime: Long = 0L
) {
    // The string form uses the name Book.
    override fun toString(): String =
        "Book(title=$title, url=$url, coverUrl=$coverUrl, author=$author, intro=$intro, source=$source, " +
            "score=$score, status=$status, category=$category, id=$id, coverText=$coverText, " +
            "progress=$progress, isFinished=$isFinished, isReReading=$isReReading, isSelected=$isSelected, " +
            "addedTime=$addedTime)"
}
