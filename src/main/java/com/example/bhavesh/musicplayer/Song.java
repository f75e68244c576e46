package com.example.bhavesh.musicplayer;

import android.net.Uri;

/**
 * One audio file of the media store, as the lists and the player show it.
 */
public class Song {
    private long id;
    private String title;
    private String artist;
    private String album;
    private Uri uri;

    public Song(long id, String title, String artist, String album, Uri uri) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.uri = uri;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public Uri getUri() {
        return uri;
    }
}
