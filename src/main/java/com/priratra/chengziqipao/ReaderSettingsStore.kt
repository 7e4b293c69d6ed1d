package com.priratra.chengziqipao

import androidx.compose.runtime.mutableStateOf

/**
 * A single process-wide settings value held in Compose state, so readers of settings recompose
 * when it changes.
 */
object ReaderSettingsStore {
    private val settingsState = mutableStateOf(ListenPlaybackSnapshot())

    val settings: ListenPlaybackSnapshot
        get() = settingsState.value

    val voiceOptions = listOf(
        ListenVoice(id = "zh-CN-YunxiNeural", title = "精品男声", subtitle = "男声"),
        ListenVoice(id = "zh-CN-XiaoxiaoNeural", title = "温柔女声", subtitle = "女声"),
        ListenVoice(id = "zh-CN-YunjianNeural", title = "磁性大叔", subtitle = "男声"),
        ListenVoice(id = "zh-CN-XiaoyiNeural", title = "可爱少女", subtitle = "女声"),
        ListenVoice(id = "zh-CN-YunyangNeural", title = "阳光男声", subtitle = "男声"),
        ListenVoice(id = "zh-CN-XiaorouNeural", title = "亲切女声", subtitle = "女声")
    )

    /**
     * The block receives the current settings and returns a replacement, which is assigned whole.
     */
    fun update(block: ListenPlaybackSnapshot.() -> ListenPlaybackSnapshot) {
        settingsState.value = settings.block()
    }
}
