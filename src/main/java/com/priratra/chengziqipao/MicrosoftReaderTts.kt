/*
 * Mirrors the read-aloud state onto the system through one lazily created media session and one
 * notification. The session carries the playback state and chapter metadata, and the notification
 * shows the book, the chapter and four broadcast buttons. publish builds the session on demand
 * through ensureMediaSession, turns character counts into millisecond positions and durations, and
 * then posts the notification under a fixed id. An inactive state or a missing book goes to
 * release instead. release clears the session field before releasing it, so the next publish
 * starts a fresh session, and it cancels the same notification id.
 */
package com.priratra.chengziqipao

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat

/**
 * The read-aloud player's media session and its notification, whose buttons broadcast
 * TTS_PLAYBACK_ACTION to PlaybackControlReceiver. Used on the main thread.
 */
object MicrosoftReaderTts {
    /**
     * Both ids are shared by publish and release: notify with the same id replaces the earlier
     * notification, and cancel removes it.
     */
    private const val CHANNEL_ID = "chengziqipao_playback_large_v3"
    private const val NOTIFICATION_ID = 3078

    /**
     * Null until the first ensureMediaSession and again after release.
     */
    private var session: MediaSessionCompat? = null

    fun ensureMediaSession(): MediaSessionCompat {
        session?.let { return it }
        val session = MediaSessionCompat(AppState.getAppContext(), "chengziqipao_reader_tts")
        // Session callbacks are delivered on the main looper.
        session.setCallback(ReadAloudSessionCallback(), Handler(Looper.getMainLooper()))
        session.isActive = true
        this.session = session
        return session
    }

    /** Shows the state on the session and the notification; an inactive state releases both. */
    fun publish(state: ListenPlaybackSnapshot) {
        val book = state.book
        if (!state.active || book == null) {
            release()
            return
        }
        val session = ensureMediaSession()
        // Clamped to 0.1 or more so the character-to-time divisions below never divide by zero;
        // for example a speed of 0 becomes 0.1, which reads 0.48 characters per second.
        val speed = state.speed.coerceAtLeast(0.1f)
        // About 4.8 characters are spoken per second at speed 1.0
        val position = (state.charOffset / (speed * 4.8f) * 1000f).toLong()
        session.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setState(if (state.playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED, position, speed)
                .setActions(
                    PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_STOP or
                        PlaybackStateCompat.ACTION_SEEK_TO or PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS,
                )
                .build(),
        )
        // The duration uses the same rate as the position. At speed 2.0, 9600 characters give 9600
        // / 9.6 = 1000 s, reported as 1,000,000 ms, and an offset of 480 gives a position of 480 /
        // 9.6 = 50 s.
        session.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, state.chapterTitle)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, book.title)
                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, (state.durationChars / (speed * 4.8f) * 1000f).toLong())
                .build(),
        )
        val context = AppState.getAppContext()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. This one is created once, with low importance, the
        // first time it is found missing.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "播放", NotificationManager.IMPORTANCE_LOW))
        }
        // May be null, in which case the notification has no content intent.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // Ongoing only while playing, so a paused notification can be swiped away. The compact
        // view shows actions 0 to 2 (previous, play or pause, next), and close appears only when
        // expanded.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(book.title)
            .setContentText(state.chapterTitle)
            .setOngoing(state.playing)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentIntent(launch?.let { PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_IMMUTABLE) })
            .addAction(android.R.drawable.ic_media_previous, "上一章", command(context, "previous", 1))
            .addAction(
                if (state.playing) android.R.drawable.ic_media_pause else android.R.drawable.ic_media_play,
                if (state.playing) "暂停" else "播放",
                if (state.playing) command(context, "pause", 2) else command(context, "resume", 3),
            )
            .addAction(android.R.drawable.ic_media_next, "下一章", command(context, "next", 4))
            .addAction(android.R.drawable.ic_menu_close_clear_cancel, "关闭", command(context, "stop", 5))
            .setStyle(androidx.media.app.NotificationCompat.MediaStyle().setMediaSession(session.sessionToken).setShowActionsInCompactView(0, 1, 2))
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }

    fun release() {
        // With no session this returns before cancelling, so the notification is removed only when
        // a session exists.
        val session = session ?: return
        this.session = null
        session.isActive = false
        session.release()
        val manager = AppState.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.cancel(NOTIFICATION_ID)
    }

    /**
     * Each command has its own request code (1 to 5) because PendingIntents that differ only in
     * extras count as the same one; FLAG_UPDATE_CURRENT refreshes the command extra of an existing
     * one.
     */
    private fun command(context: Context, command: String, requestCode: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context,
            requestCode,
            Intent("com.priratra.chengziqipao.TTS_PLAYBACK_ACTION").setPackage(context.packageName).putExtra("command", command),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
}
