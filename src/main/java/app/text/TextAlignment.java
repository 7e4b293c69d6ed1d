package app.text;

/**
 * How the reader lays out a chapter title line (ReadStyle.titleAlignment).
 */
public enum TextAlignment {
    LEFT
}
