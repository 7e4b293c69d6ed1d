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
        ListenVoice("zh-CN-YunxiNeural", "精品男声", "男声"),
        ListenVoice("zh-CN-XiaoxiaoNeural", "温柔女声", "女声"),
        ListenVoice("zh-CN-YunjianNeural", "磁性大叔", "男声"),
        ListenVoice("zh-CN-XiaoyiNeural", "可爱少女", "女声"),
        ListenVoice("zh-CN-YunyangNeural", "阳光男声", "男声"),
        ListenVoice("zh-CN-XiaorouNeural", "亲切女声", "女声")
    )

    /**
     * The block receives the current settings and returns a replacement, which is assigned whole.
     * Synchronized: the read-aloud player updates it from its worker threads too.
     */
    @Synchronized
    fun update(block: ListenPlaybackSnapshot.() -> ListenPlaybackSnapshot) {
        settingsState.value = settings.block()
    }
}
