/*
 * Carries the single song URI that a FAVORITE row stores, built by FavoriteDatabase when it reads
 * rows back.
 */
package com.example.bhavesh.musicplayer.database;

public class FavoriteSong {

    private String songUri;

    FavoriteSong(){}

    public FavoriteSong(String songuri){
        this.songUri = songuri;
    }

    public String getSongUri() {
        return songUri;
    }

    public void setSongUri(String songUri) {
        this.songUri = songUri;
    }
}
