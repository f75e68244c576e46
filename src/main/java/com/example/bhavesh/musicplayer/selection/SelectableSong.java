/*
 * Title, artist and URI are fixed at construction. The check flag starts false and changes only by
 * toggling, so callers compare it with the wanted state before calling toggleChecked.
 */
package com.example.bhavesh.musicplayer.selection;

import android.net.Uri;

/**
 * A song row of the playlist builder, with its check state.
 */
public class SelectableSong {
    private String title;
    private String artist;
    private Uri uri;
    private boolean checked;

    public SelectableSong(String title, String artist, Uri uri) {
        this.title = title;
        this.artist = artist;
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public Uri getUri() {
        return uri;
    }

    public boolean isChecked() {
        return checked;
    }

    public void toggleChecked() {
        checked = !checked;
    }
}
