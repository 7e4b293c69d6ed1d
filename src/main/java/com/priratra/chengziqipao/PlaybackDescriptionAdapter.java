/*
 * Feeds the media playback notification from fields on a shared AppViewModel. Title, artist and a
 * fixed subtext are read straight from it, and tapping the notification reopens the app through
 * its launch intent. For the large icon, it returns a cached bitmap when one is present. Otherwise
 * it starts a background artwork load, skipping it while the view model's pendingJob is still
 * active, and answers null until the loader delivers through the callback.
 */
package com.priratra.chengziqipao;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerNotificationManager;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class PlaybackDescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {
    public final Context context;
    public final AppViewModel playerState;

    public PlaybackDescriptionAdapter(AppViewModel appViewModel, Context context) {
        super();
        this.playerState = appViewModel;
        this.context = context;
    }

    @Override
    public final CharSequence getCurrentContentTitle(Player player) {
        return this.playerState.title;
    }

    @Override
    public final PendingIntent createCurrentContentIntent(Player player) {
        android.content.pm.PackageManager packageManager = this.context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(this.context.getPackageName());
        if (intent == null) {
            return null;
        }
        // Uses a fixed request code with two combined flag bits; the null return above leaves the
        // notification without a content intent.
        return PendingIntent.getActivity(this.context, 3078, intent, 67108864 | 134217728);
    }

    @Override
    public final CharSequence getCurrentContentText(Player player) {
        return this.playerState.artist;
    }

    @Override
    public final Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
        Bitmap artwork = this.playerState.artwork;
        if (artwork != null) {
            return artwork;
        }
        // A blank URL is treated as no URL, so no load is attempted and the icon stays empty.
        String url = StringsKt.isBlank(this.playerState.artworkUrl) ? null : this.playerState.artworkUrl;
        if (url != null) {
            Job job = this.playerState.pendingJob;
            // A job that has already finished or been cancelled is ignored, letting a new load
            // start; only a still-active job suppresses it.
            if (job != null) {
                if (!job.isActive()) {
                    job = null;
                }
                if (job != null) {
                    return null;
                }
            }
            // Load the artwork in the background; the callback delivers it once ready
            ArtworkBitmapLoader loader = new ArtworkBitmapLoader(this.context, url, this.playerState, callback);
            // Storing the new job in pendingJob is what lets the check above skip duplicate loads
            // on later calls.
            this.playerState.pendingJob = BuildersKt.launch(this.playerState.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> loader.load(continuation));
        }
        return null;
    }

    @Override
    public final CharSequence getCurrentSubText(Player player) {
        return "听书播放";
    }
}
