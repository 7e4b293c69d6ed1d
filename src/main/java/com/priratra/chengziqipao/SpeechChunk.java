/*
 * Immutable pair of a piece of text and where it starts in the full text; equality and the hash
 * use both fields, so the same text at two offsets gives distinct chunks.
 */
package com.priratra.chengziqipao;

/**
 * 朗读分段: 一段文本及其字符起点.
 */
public final class SpeechChunk {
    public final String text;
    /** 这段文本在全文里的字符起点. */
    public final int charOffset;

    public SpeechChunk(String text, int charOffset) {
        this.text = text;
        this.charOffset = charOffset;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SpeechChunk)) return false;
        SpeechChunk o = (SpeechChunk) other;
        if (!text.equals(o.text)) return false;
        return charOffset == o.charOffset;
    }

    @Override
    public final int hashCode() {
        // Both equals and hashCode dereference text, so text must not be null.
        return text.hashCode() * 31 + Integer.hashCode(charOffset);
    }

    @Override
    public final String toString() {
        return "SpeechChunk(text=" + text + ", charOffset=" + charOffset + ")";
    }
}
