/*
 * Stores playlists as flat rows in their own SQLite database file, each row pairing a playlist
 * name with one song URI. There is no separate playlist table, so a playlist exists only while at
 * least one row carries its name. The methods add one pair, remove one pair, remove every row for
 * a name, remove a URI from all playlists, and read all rows back. An upgrade drops the table, so
 * every playlist is lost.
 */
package com.example.bhavesh.musicplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "MyDatabase.DB1";

    public PlaylistDatabase(Context context) {
        super(context,DATABASE_NAME , null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // playlist_name is NOT NULL, so an entry with a null name is not inserted.
        // addPlaylistEntry then gives no sign of the failure.
        String CREATE_PLAYLIST_TABLE = "create table PLAYLIST(_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT NOT NULL, songuri TEXT);";
        db.execSQL(CREATE_PLAYLIST_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS PLAYLIST");
        onCreate(db);
    }

    public boolean removeSongFromPlaylist(String songuri,String playlistname){

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes every row matching both name and URI, so duplicate pairs go together. It
            // returns true even if nothing matched, and only SQLException is caught.
            db.delete("PLAYLIST", "playlist_name = ? and songuri = ?", new String[]{playlistname, songuri});
            return true;
        }catch (SQLException e){
            return false;
        }
    }


    public boolean deletePlaylist(String playlistname){

        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // delete returns the number of rows removed. The method answers false both for a name
            // with no rows and for any exception.
            int deletedRows = db.delete("PLAYLIST", "playlist_name = ?", new String[]{playlistname});
            if (deletedRows>0){
                return true;
            }
            return false;
        }catch (Exception e){
            return false;
        }
    }

    public boolean deleteSongFromPlaylists(String songuri) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Removes the URI from every playlist at once, reporting true whenever the statement
            // runs.
            db.execSQL("DELETE FROM PLAYLIST WHERE songuri = ?", new Object[]{songuri});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    public List<PlaylistEntry> getAllPlaylists() {
        List<PlaylistEntry> entries = new ArrayList<>();
        String selectQuery = "SELECT  * FROM PLAYLIST";
        try {
             SQLiteDatabase db = this.getReadableDatabase();
             Cursor cursor = db.rawQuery(selectQuery, null);
             // An empty table skips the loop and yields an empty list.
             if (cursor.moveToFirst()){
                 do {
                     PlaylistEntry entry = new PlaylistEntry();
                     // Columns follow creation order: 1 is playlist_name and 2 is songuri. Entries
                     // come back one per row, not grouped by playlist.
                     entry.setSongUri(cursor.getString(2));
                     entry.setPlaylistName(cursor.getString(1));
                     entries.add(entry);
                } while (cursor.moveToNext());
             }
             cursor.close();


        }catch (Exception e){
            // Returns the rows gathered before the failure, possibly a partial list.
            return entries;
        }
        return entries;
    }


    public void addPlaylistEntry(PlaylistEntry playlistEntry) {
        ContentValues values = new ContentValues();
        values.put("playlist_name", playlistEntry.getPlaylistName());
        values.put("songuri", playlistEntry.getSongUri());
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Any failure here is swallowed, so the caller cannot tell whether the entry was
            // saved.
            db.insert("PLAYLIST", null, values);
        }catch (Exception e){

        }


    }

}
