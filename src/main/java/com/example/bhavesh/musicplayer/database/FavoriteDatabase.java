/*
 * Keeps the song URIs marked as favorites in one SQLite table, FAVORITE, in its own database file.
 * The helper creates the table the first time the database is opened, and an upgrade drops and
 * recreates it, discarding every saved favorite. addFavorite inserts one URI, getFavorites reads
 * every row back as FavoriteSong objects, and removeFavorite deletes by URI. Insert and read
 * failures are absorbed rather than reported to the caller.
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

public class FavoriteDatabase extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;

    private static final String DATABASE_NAME = "MyDatabase.DB";

    public FavoriteDatabase(Context context) {
        super(context,DATABASE_NAME , null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // songuri has no unique constraint, so adding the same URI twice stores two rows.
        String CREATE_FAVORITES_TABLE = "create table FAVORITE(_id INTEGER PRIMARY KEY AUTOINCREMENT, songuri TEXT);";
        db.execSQL(CREATE_FAVORITES_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS FAVORITE");
        onCreate(db);
    }


    public void addFavorite(FavoriteSong favoriteSong) {
        ContentValues values = new ContentValues();
        values.put("songuri", favoriteSong.getSongUri());
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            // Any exception from opening the database is caught and dropped, so the caller gets no
            // signal that nothing was stored.
            db.insert("FAVORITE", null, values);
        }catch (Exception e){

        }

    }

    public List<FavoriteSong> getFavorites() {
        List<FavoriteSong> fav = new ArrayList<>();
        String selectQuery = "SELECT  * FROM FAVORITE";
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            // An empty table makes moveToFirst return false, so the method returns an empty list.
            if (cursor.moveToFirst()){
                do {
                    FavoriteSong favoriteSong = new FavoriteSong();
                    // Index 1 is songuri because SELECT * returns columns in creation order, with
                    // _id at index 0.
                    favoriteSong.setSongUri(cursor.getString(1));
                    fav.add(favoriteSong);
                } while (cursor.moveToNext());
            }
            cursor.close();


        }catch (Exception e){
            // Returns whatever rows were collected before the failure, which may be a partial
            // list.
            return fav;
        }
        return fav;
    }

    public boolean removeFavorite(String songuri) {
        // This call sits outside the try, so a failure to open the database propagates to the
        // caller.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Deletes every row with this URI, duplicates included, and reports true even when no
            // row matched.
            db.execSQL("DELETE FROM FAVORITE WHERE songuri = ?", new Object[]{songuri});
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

}
