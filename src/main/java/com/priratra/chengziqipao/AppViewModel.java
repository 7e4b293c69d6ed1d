/*
 * Owns one ExoPlayer that streams audio from a url with custom request headers, plus a
 * MediaSession and a PlayerNotificationManager built around it. play first tears everything down
 * through stop, then builds the player, the session and the notification, in that order, each one
 * wrapping the one before. stop detaches and releases them and nulls each field. title, artist and
 * artworkUrl are shared state: updateMetadata changes them and refreshes the notification, and
 * play reads them into the new media item's metadata. pendingJob is cancelled and cleared both by
 * stop and by a change of artwork url.
 */
package com.priratra.chengziqipao;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.MediaMetadata;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.session.MediaSession;
import androidx.media3.ui.PlayerNotificationManager;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class AppViewModel {

    public final CoroutineScope scope;
    public MediaSession session;
    public String title;
    public String artist;
    public PlayerNotificationManager notificationManager;
    /**
     * Nothing here assigns it. It is cancelled and cleared by stop, and by updateMetadata when the
     * artwork url changes.
     */
    public Job pendingJob;
    public String artworkUrl;
    public Function2<Integer, String, Unit> onPlaybackError;
    /**
     * Dropped to null by updateMetadata when the artwork url changes, so a bitmap for an old url
     * is not kept alongside the new url.
     */
    public Bitmap artwork;
    public Function0<Unit> onPlaybackEnded;

    public ExoPlayer player;

    public AppViewModel() {
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
        this.title = "正在播放";
        this.artist = "听书";
        this.artworkUrl = "";
    }

    /**
     * With no player the result is 0. A negative duration is also clamped to 0, for example the
     * unset-time value a player reports before the media length is known.
     */
    public final long durationMs() {
        long duration;
        Player player = this.player;
        if (player != null) {
            duration = player.getDuration();
        } else {
            duration = 0L;
        }
        return duration < 0 ? 0L : duration;
    }

    /**
     * If url is blank, this returns before stop and current playback keeps going. Past
     * that check the old player is gone even if setup later fails. Exceptions, including the
     * checked URISyntaxException from new URI, are rethrown unchecked.
     */
    public final void play(String url, Map<String, String> headers) {
        try {
            if (StringsKt.isBlank(url)) {
                return;
            }
            stop();
            // Without an application context the method returns right after stop, so nothing is
            // left playing.
            Context context = ActivityHolder.appContext;
            if (context == null) {
                return;
            }
            // From API 33 on, posting notifications needs a runtime permission. It is asked for
            // only when an activity is available, and play goes on without waiting for the answer.
            // The request code 3078 equals the notification id used below.
            if (Build.VERSION.SDK_INT >= 33) {
                Activity activity = ActivityHolder.currentActivity;
                if (activity != null && ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 3078);
                }
            }
            // Notification channels exist only from API 26. Creating one that already exists would
            // not apply new settings, so the lookup guards against that.
            if (Build.VERSION.SDK_INT >= 26) {
                Object systemService = context.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationManager channels = systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
                // Create the playback notification channel only if it does not exist yet
                if (channels != null && channels.getNotificationChannel("chengziqipao_playback_large_v3") == null) {
                    NotificationChannel notificationChannel = new NotificationChannel("chengziqipao_playback_large_v3", "听书播放", NotificationManager.IMPORTANCE_LOW);
                    notificationChannel.setShowBadge(false);
                    notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                    channels.createNotificationChannel(notificationChannel);
                }
            }
            // The headers are sent with every request, and redirects between http and https
            // are followed.
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true).setDefaultRequestProperties(headers);
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(context).setDataSourceFactory(httpDataSourceFactory);
            // toASCIIString percent-encodes non-ASCII characters in the url; a malformed url
            // throws here, before any player is built.
            String asciiUrl = new URI(url).toASCIIString();
            // The listener receives this view model, so playback events can reach its state and
            // callbacks.
            ExoPlayer player = new ExoPlayer.Builder(context).setMediaSourceFactory(mediaSourceFactory).build();
            player.addListener(new PlaybackListener(this));
            MediaMetadata.Builder metadata = new MediaMetadata.Builder().setTitle(this.title).setArtist(this.artist);
            String artworkUrl = this.artworkUrl;
            // If the url is blank, or Uri.parse throws, the item is left without artwork.
            if (StringsKt.isBlank(artworkUrl)) {
                artworkUrl = null;
            }
            if (artworkUrl != null) {
                Uri uri;
                try {
                    uri = Uri.parse(artworkUrl);
                } catch (Throwable th) {
                    uri = null;
                }
                if (uri != null) {
                    metadata.setArtworkUri(uri);
                }
            }
            // prepare starts loading, and playWhenReady makes playback begin as soon as enough
            // data is buffered. No separate play call is needed.
            player.setMediaItem(new MediaItem.Builder().setUri(asciiUrl).setMediaMetadata(metadata.build()).build());
            player.prepare();
            player.setPlayWhenReady(true);
            // The field is assigned only after the item is set and prepared. If any earlier step
            // throws, player stays null, as stop left it.
            this.player = player;
            // The session wraps the player so system media controls can drive it. stop releases it
            // before the player.
            this.session = new MediaSession.Builder(context, player).setId("chengziqipao_audio_player").build();
            PlaybackDescriptionAdapter descriptionAdapter = new PlaybackDescriptionAdapter(this, context);
            // Notification id 3078 and the channel id must match the channel created above, or the
            // notification has no channel on API 26 and later.
            PlayerNotificationManager notification = new PlayerNotificationManager.Builder(context, 3078, "chengziqipao_playback_large_v3", descriptionAdapter).setSmallIconResourceId(android.R.drawable.ic_media_play).build();
            // Rewind and fast-forward are hidden. Previous and next are shown, in the compact view
            // as well.
            notification.setUseRewindAction(false);
            notification.setUseFastForwardAction(false);
            notification.setUsePreviousAction(true);
            notification.setUseNextAction(true);
            notification.setUsePreviousActionInCompactView(true);
            notification.setUseNextActionInCompactView(true);
            // The chronometer shows elapsed playback time in the notification.
            notification.setUseChronometer(true);
            notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            notification.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            notification.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
            notification.setColorized(true);
            // The session token links the notification to the media session. It is skipped only if
            // session is null.
            MediaSession mediaSession = this.session;
            if (mediaSession != null) {
                notification.setMediaSessionToken(mediaSession.getPlatformToken());
            }
            // Attaching the player is what makes the notification start tracking and posting
            // playback state.
            notification.setPlayer(this.player);
            this.notificationManager = notification;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public final void stop() {
        // Order of teardown: detach the notification so it stops following the player, cancel the
        // artwork job, release the session that wraps the player, and release the player last.
        // Each field is nulled, so a second call does nothing.
        PlayerNotificationManager notification = this.notificationManager;
        if (notification != null) {
            notification.setPlayer(null);
        }
        this.notificationManager = null;
        Job job = this.pendingJob;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
        this.pendingJob = null;
        MediaSession mediaSession = this.session;
        if (mediaSession != null) {
            mediaSession.release();
        }
        this.session = null;
        ExoPlayer exoPlayer = this.player;
        if (exoPlayer != null) {
            exoPlayer.release();
        }
        this.player = null;
    }

    /**
     * With no player this is a no-op. A negative position is clamped to the start, so -500 seeks
     * to 0.
     */
    public final void seekTo(long positionMs) {
        Player player = this.player;
        if (player != null) {
            if (positionMs < 0) {
                positionMs = 0;
            }
            player.seekTo(positionMs);
        }
    }

    /**
     * If the title or artist is blank, it falls back to the constructor defaults. A null
     * artwork url counts as "".
     */
    public final void updateMetadata(String title, String artist, String artworkUrl) {
        if (StringsKt.isBlank(title)) {
            title = "正在播放";
        }
        this.title = title;
        if (StringsKt.isBlank(artist)) {
            artist = "听书";
        }
        this.artist = artist;
        // Trimming keeps whitespace-only differences from counting as a new url: " a.png " and
        // "a.png" both store "a.png".
        String trimmedUrl = artworkUrl != null ? StringsKt.trim((CharSequence) artworkUrl).toString() : "";
        // Only a changed url drops the cached bitmap and cancels the pending job. Calling again
        // with the same url keeps the current artwork.
        if (!trimmedUrl.equals(this.artworkUrl)) {
            this.artworkUrl = trimmedUrl;
            this.artwork = null;
            Job job = this.pendingJob;
            if (job != null) {
                job.cancel((CancellationException) null);
            }
            this.pendingJob = null;
        }
        // invalidate makes the notification rebuild and re-read title, artist and artwork. Without
        // a notification, only the fields change.
        PlayerNotificationManager notification = this.notificationManager;
        if (notification != null) {
            notification.invalidate();
        }
    }

    /**
     * Speed is a rate multiplier, so 1.5 plays 50% faster. PlaybackParameters rejects values that
     * are not positive. With no player the call does nothing.
     */
    public final void setSpeed(float speed) {
        Player player = this.player;
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Generic casts are erased, so the original throwable passes through unchanged. The
        // RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }
}
