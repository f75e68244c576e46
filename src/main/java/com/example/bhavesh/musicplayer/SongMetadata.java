package com.example.bhavesh.musicplayer;

import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * Title, artist and album read from an audio file's tags. A null or unreadable path throws, so
 * callers can drop the entries that point at such files.
 */
public class SongMetadata {
    private String title;
    private String artist;
    private String album;

    public SongMetadata(String filePath) {
        if (filePath == null || !new File(filePath).canRead()) {
            throw new IllegalArgumentException("Cannot read " + filePath);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            title = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public String getTitle() {
        return title != null ? title : "Unknown";
    }

    public String getArtist() {
        return artist != null ? artist : "Unknown";
    }

    public String getAlbum() {
        return album != null ? album : "Unknown";
    }
}
