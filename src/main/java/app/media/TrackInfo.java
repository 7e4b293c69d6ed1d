/*
 * Plain mutable holder for a track's embedded flag, title, artist and album.
 */
package app.media;

public final class TrackInfo {
    public boolean embedded;
    public String title;
    public String artist;
    public String album;
}
