/*
 * Handles broadcasts whose action is the TTS playback action by reading the "command" string extra
 * and forwarding it to PlayerHolder. Pause, resume and stop map straight to player calls. Previous
 * and next compute a new episode index from ReaderSettingsStore.settings and clamp it before
 * selectEpisode. Any other action, command or a missing command does nothing.
 */
package com.priratra.chengziqipao

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 播放控制广播接收器
 * 处理暂停、上一集、下一集、停止等控制操作
 */
class PlaybackControlReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "com.priratra.chengziqipao.TTS_PLAYBACK_ACTION") {
            val command = intent.getStringExtra("command")
            when (command) {
                "pause" -> {
                    PlayerHolder.pause()
                }

                "resume" -> {
                    PlayerHolder.play()
                }

                "previous" -> {
                    val currentChapterInfo = ReaderSettingsStore.settings
                    // Clamped at 0, so at episode 0 previous selects episode 0 again.
                    val newIndex = (currentChapterInfo.episodeIndex - 1).coerceAtLeast(0)
                    PlayerHolder.selectEpisode(newIndex)
                }

                "next" -> {
                    val currentChapterInfo = ReaderSettingsStore.settings
                    // Clamped at the last index, so with 10 episodes at index 9, next selects
                    // index 9 again.
                    val newIndex = (currentChapterInfo.episodeIndex + 1)
                        .coerceAtMost(currentChapterInfo.episodes.size - 1)
                    PlayerHolder.selectEpisode(newIndex)
                }

                "stop" -> {
                    PlayerHolder.stop(true)
                }
            }
        }
    }
}
