package com.priratra.chengziqipao

/** Reads the chapter number out of a chapter title such as "第12章", "第一百零三集" or "Chapter 7". */
object EpisodeNumberParser {
    private val arabic = Regex("""\d+""")
    private val chinese = Regex("""第([零〇一二两三四五六七八九十百千万]+)[章节集回话卷]""")

    /** Titles without a number give Int.MAX_VALUE, so they sort after numbered ones. */
    @JvmStatic
    fun parseChapterNumber(title: String): Int {
        chinese.find(title)?.let { return chineseNumber(it.groupValues[1]) }
        return arabic.find(title)?.value?.toIntOrNull() ?: Int.MAX_VALUE
    }

    private fun chineseNumber(text: String): Int {
        val digits = mapOf('零' to 0, '〇' to 0, '一' to 1, '二' to 2, '两' to 2, '三' to 3, '四' to 4,
            '五' to 5, '六' to 6, '七' to 7, '八' to 8, '九' to 9)
        val units = mapOf('十' to 10, '百' to 100, '千' to 1000, '万' to 10000)
        var total = 0
        var section = 0
        var digit = 0
        for (char in text) {
            val unit = units[char]
            if (unit == null) {
                digit = digits[char] ?: 0
                continue
            }
            if (unit == 10000) {
                total += (section + digit) * unit
                section = 0
            } else {
                // "十二" starts with a unit: it counts as one ten.
                section += (if (digit == 0) 1 else digit) * unit
            }
            digit = 0
        }
        return total + section + digit
    }
}
