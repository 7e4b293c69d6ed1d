/*
 * On disposal, this detaches the playback end and error callbacks from the view model before
 * stopping it, so PlaybackListener drops any event raised while or after it stops.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.DisposableEffectResult;

public final class StopPlayerOnDispose implements DisposableEffectResult {
    public final AppViewModel state;

    public StopPlayerOnDispose(AppViewModel appViewModel) {
        this.state = appViewModel;
    }

    @Override
    public final void dispose() {
        AppViewModel appViewModel = this.state;
        appViewModel.onPlaybackEnded = null;
        appViewModel.onPlaybackError = null;
        appViewModel.stop();
    }
}
