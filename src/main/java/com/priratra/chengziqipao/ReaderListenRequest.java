package com.priratra.chengziqipao;

import java.util.List;

/**
 * Value object. All four fields take part in equals and hashCode, so two requests match only if
 * book, episode list, index and text are all equal.
 */
public final class ReaderListenRequest {
    public final BookSummary summary;
    public final List episodes;
    public final int episodeIndex;
    public final String initialText;

    public ReaderListenRequest(BookSummary summary, List episodes, int episodeIndex, String initialText) {
        this.summary = summary;
        this.episodes = episodes;
        this.episodeIndex = episodeIndex;
        this.initialText = initialText;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReaderListenRequest)) {
            return false;
        }
        ReaderListenRequest readerListenRequest = (ReaderListenRequest) obj;
        // summary, episodes and initialText are dereferenced directly, so a null in any of them
        // throws here.
        if (!this.summary.equals(readerListenRequest.summary) || !this.episodes.equals(readerListenRequest.episodes) || this.episodeIndex != readerListenRequest.episodeIndex || !this.initialText.equals(readerListenRequest.initialText)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Integer.hashCode(0) is 0, so the result is just the combined field hash.
        return Integer.hashCode(0) + (this.initialText.hashCode() + (Integer.hashCode(this.episodeIndex) + (this.episodes.hashCode() + (this.summary.hashCode() * 31)) * 31) * 31) * 31;
    }

    public final String toString() {
        // startOffset=0 is fixed text and not a field.
        return "ReaderListenRequest(book=" + this.summary + ", episodes=" + this.episodes + ", episodeIndex=" + this.episodeIndex + ", initialText=" + this.initialText + ", startOffset=0)";
    }
}
