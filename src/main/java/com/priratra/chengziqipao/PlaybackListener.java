/*
 * Forwards two player events to optional callbacks stored on AppViewModel: the end of playback,
 * and playback errors reduced to an integer code and a message. When a callback is null, its event
 * is dropped.
 */
package com.priratra.chengziqipao;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.HttpDataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PlaybackListener implements Player.Listener {
    public final AppViewModel playerState;

    public PlaybackListener(AppViewModel appViewModel) {
        this.playerState = appViewModel;
    }

    @Override
    public final void onPlaybackStateChanged(int i) {
        // The end callback fires only when playback ends, and only while it is still set.
        if (i == Player.STATE_ENDED) {
            Function0<Unit> callback = this.playerState.onPlaybackEnded;
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @Override
    public final void onPlayerError(PlaybackException e) {
        String str = "Playback error";
        int code = e.errorCode;
        Throwable cause = e.getCause();
        // Walks the cause chain for the first HTTP response-code exception. If one is found, its
        // status replaces the player's error code; for example, a server 404 reaches the callback
        // as 404.
        while (cause != null) {
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                code = ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
                break;
            }
            cause = cause.getCause();
        }
        // The message falls back from the localized message to the plain message to the fixed text
        // above, so the callback never gets null.
        String message = e.getLocalizedMessage();
        if (message == null) {
            message = e.getMessage();
            if (message == null) {
                message = str;
            }
        }
        Function2<Integer, String, Unit> errorCallback = this.playerState.onPlaybackError;
        if (errorCallback != null) {
            errorCallback.invoke(code, message);
        }
    }
}
