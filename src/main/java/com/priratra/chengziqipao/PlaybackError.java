package com.priratra.chengziqipao;

public final class PlaybackError extends IllegalStateException {
    public final int errorCode;
    public final String diagnosticId;

    public PlaybackError(int errorCode, String diagnosticId) {
        super(androidx.compose.animation.core.c.n(errorCode, "Episode resolve failed: ", diagnosticId != null ? android.support.v4.media.a_2.k(" (diagnosticId=", diagnosticId, ")") : ""));
        this.errorCode = errorCode;
        this.diagnosticId = diagnosticId;
    }
}
