/*
 * Bundles the book summary, its episode list, the chosen episode's index, the text to start with
 * and a start offset for a listen request. Both constructors end in the five-argument one, so
 * every instance has all five fields set.
 */
package com.priratra.chengziqipao;

import java.util.List;

/**
 * Value object. All five fields take part in equals and hashCode, so two requests match only if
 * book, episode list, index, text and start offset are all equal.
 */
public final class ReaderListenRequest {
    public final BookSummary summary;
    public final List episodes;
    /**
     * Position in episodes; the constructor does not check it against the list size.
     */
    public final int episodeIndex;
    public final String initialText;
    public final int startOffset;

    public ReaderListenRequest(BookSummary summary, List episodes, int episodeIndex, String initialText, int startOffset) {
        this.summary = summary;
        this.episodes = episodes;
        this.episodeIndex = episodeIndex;
        this.initialText = initialText;
        this.startOffset = startOffset;
    }

    /** A request to listen from the chapter's start. */
    public ReaderListenRequest(BookSummary summary, List episodes, int episodeIndex, String initialText) {
        this(summary, episodes, episodeIndex, initialText, 0);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReaderListenRequest)) {
            return false;
        }
        ReaderListenRequest readerListenRequest = (ReaderListenRequest) obj;
        // List.equals compares elements in order, so two separate lists holding the same episodes
        // in the same order still match.
        if (!this.summary.equals(readerListenRequest.summary) || !this.episodes.equals(readerListenRequest.episodes) || this.episodeIndex != readerListenRequest.episodeIndex || !this.initialText.equals(readerListenRequest.initialText) || this.startOffset != readerListenRequest.startOffset) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // A 31-based fold in field order, ((((summary*31 + episodes)*31 + index)*31 + text)*31 +
        // offset, which wraps on int overflow.
        return Integer.hashCode(this.startOffset) + (this.initialText.hashCode() + (Integer.hashCode(this.episodeIndex) + (this.episodes.hashCode() + (this.summary.hashCode() * 31)) * 31) * 31) * 31;
    }

    public final String toString() {
        // The summary is printed under the label book.
        return "ReaderListenRequest(book=" + this.summary + ", episodes=" + this.episodes + ", episodeIndex=" + this.episodeIndex + ", initialText=" + this.initialText + ", startOffset=" + this.startOffset + ")";
    }
}
