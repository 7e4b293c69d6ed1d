/*
 * Unchecked error carrying a numeric code and an optional diagnostic id, both also written into
 * the message.
 */
package com.priratra.chengziqipao;

public final class PlaybackError extends IllegalStateException {
    public final int errorCode;
    public final String diagnosticId;

    public PlaybackError(int errorCode, String diagnosticId) {
        // Example: code 404 with id "abc" gives "Episode resolve failed: 404 (diagnosticId=abc)";
        // a null id drops the part in brackets.
        super("Episode resolve failed: " + errorCode + (diagnosticId != null ? " (diagnosticId=" + diagnosticId + ")" : ""));
        this.errorCode = errorCode;
        this.diagnosticId = diagnosticId;
    }
}
