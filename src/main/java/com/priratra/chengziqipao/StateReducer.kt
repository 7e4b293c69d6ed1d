package com.priratra.chengziqipao

/**
 * The listen state's reducers, chosen by kind: 13 stopped, 18 speaking, 19 loading, 22 the chapter
 * failed to load, 23 playback failed.
 */
class StateReducer(private val kind: Int) : (ListenPlaybackSnapshot) -> ListenPlaybackSnapshot {
    override fun invoke(state: ListenPlaybackSnapshot): ListenPlaybackSnapshot = when (kind) {
        13 -> state.copy(loading = false, playing = false)
        18 -> state.copy(loading = false, playing = true)
        19 -> state.copy(loading = true, playing = false)
        22 -> state.copy(loading = false, error = "章节加载失败，请重试")
        else -> state.copy(loading = false, playing = false, error = "语音播放失败")
    }
}
