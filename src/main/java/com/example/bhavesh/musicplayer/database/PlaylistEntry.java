/*
 * Carries one playlist row between the store and the screens. The song is kept as URI text, which
 * readers compare with Uri.toString() to find it.
 */
package com.example.bhavesh.musicplayer.database;

/**
 * One PLAYLIST row: a playlist name and one song URI.
 */
public class PlaylistEntry {

    private String playlistName;
    private String songUri;

    public PlaylistEntry() {
    }

    public PlaylistEntry(String playlistName, String songUri) {
        this.playlistName = playlistName;
        this.songUri = songUri;
    }

    public String getPlaylistName() {
        return playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public String getSongUri() {
        return songUri;
    }

    public void setSongUri(String songUri) {
        this.songUri = songUri;
    }
}
