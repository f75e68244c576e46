// Stand-in for Android's media store (authority "media"), which Robolectric lacks: the audio
// files of one folder in an in-memory SQLite table, answering query, update and delete on
// content://media/<volume>/audio/media and .../media/<id>. Tags and length are read from the files
// with jaudiotagger; each song's length is registered with ShadowMediaPlayer for its content URI
// and its tags with ShadowMediaMetadataRetriever for its path.
package com.example.bhavesh.musicplayer.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreStandIn extends ContentProvider {

    static final Logger TAGGER_LOG = Logger.getLogger("org.jaudiotagger");
    static final Uri MEDIA = Uri.parse("content://media/external/audio/media");

    /** The last store installed; installing another closes its table. */
    static MediaStoreStandIn current;

    private final File folder;
    private SQLiteDatabase db;

    public MediaStoreStandIn(File folder) {
        this.folder = folder.getAbsoluteFile();
    }

    /** Registers a store over folder for this test (Robolectric drops it after each test). */
    public static MediaStoreStandIn install(File folder) {
        MediaStoreStandIn store = ContentProviderController.of(new MediaStoreStandIn(folder)).create("media").get();
        store.sync();
        if (current != null) {
            current.db.close();
        }
        current = store;
        return store;
    }

    @Override
    public boolean onCreate() {
        TAGGER_LOG.setLevel(Level.OFF);
        db = SQLiteDatabase.create(null);
        // Only these ten columns exist, so a query for another media store column such as album_id
        // fails here, whereas Android's media store answers it.
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, artist TEXT, album TEXT, duration INTEGER,"
                + " mime_type TEXT, _size INTEGER, is_ringtone INTEGER DEFAULT 0)");
        return true;
    }

    /** Brings the table in line with the folder: new files get new ids, vanished files drop out. */
    synchronized void sync() {
        Set<String> present = new HashSet<>();
        File[] files = folder.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                String path = file.getPath();
                present.add(path);
                if (file.isFile() && DatabaseUtils.queryNumEntries(db, "audio", "_data=?", new String[]{path}) == 0) {
                    add(file);
                }
            }
        }
        Cursor rows = db.query("audio", new String[]{"_data"}, null, null, null, null, null);
        while (rows.moveToNext()) {
            if (!present.contains(rows.getString(0))) {
                db.delete("audio", "_data=?", new String[]{rows.getString(0)});
            }
        }
        rows.close();
    }

    private void add(File file) {
        AudioFile audio;
        try {
            audio = AudioFileIO.read(file);
        } catch (Exception notAudio) {
            return;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String ext = name.substring(dot + 1).toLowerCase();
        Tag tag = audio.getTag();
        String title = field(tag, FieldKey.TITLE, name.substring(0, dot < 0 ? name.length() : dot));
        String artist = field(tag, FieldKey.ARTIST, "<unknown>");
        String album = field(tag, FieldKey.ALBUM, folder.getName());
        int duration = (int) Math.round(audio.getAudioHeader().getPreciseTrackLength() * 1000);

        ContentValues values = new ContentValues();
        values.put("_data", file.getPath());
        values.put("_display_name", name);
        values.put("title", title);
        values.put("artist", artist);
        values.put("album", album);
        values.put("duration", duration);
        values.put("mime_type", "audio/" + (ext.equals("mp3") ? "mpeg" : ext));
        values.put("_size", file.length());
        long id = db.insert("audio", null, values);

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(getContext(), Uri.withAppendedPath(MEDIA, "" + id)),
                new ShadowMediaPlayer.MediaInfo(duration, 0));
        DataSource source = DataSource.toDataSource(file.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + duration);
    }

    private static String field(Tag tag, FieldKey key, String fallback) {
        String value = tag == null ? "" : tag.getFirst(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** The id of .../audio/media/<id>, "" for the collection, null for any other URI. */
    private static String id(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.size() < 3 || path.size() > 4 || !path.get(1).equals("audio") || !path.get(2).equals("media")) {
            return null;
        }
        return path.size() == 4 ? path.get(3) : "";
    }

    private static String where(String id, String selection) {
        if (id.isEmpty()) {
            return selection;
        }
        return "_id=?" + (selection == null ? "" : " AND (" + selection + ")");
    }

    /** The values for where(id, selection): the id first, then the caller's. */
    private static String[] args(String id, String[] selectionArgs) {
        if (id.isEmpty()) {
            return selectionArgs;
        }
        String[] args = new String[1 + (selectionArgs == null ? 0 : selectionArgs.length)];
        args[0] = Long.toString(Long.parseLong(id));
        if (selectionArgs != null) {
            System.arraycopy(selectionArgs, 0, args, 1, selectionArgs.length);
        }
        return args;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id = id(uri);
        if (id == null) {
            return null;
        }
        if (id.isEmpty()) {
            sync();
        }
        return db.query("audio", projection, where(id, selection), args(id, selectionArgs), null, null, sortOrder);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String id = id(uri);
        return id == null ? 0 : db.update("audio", values, where(id, selection), args(id, selectionArgs));
    }

    /** Removes the rows; the app deletes the file itself first. */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        String id = id(uri);
        return id == null ? 0 : db.delete("audio", where(id, selection), args(id, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas Android's media store gives a MIME type for its audio URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts nothing and returns null, whereas Android's media store adds a row and returns
        // its URI.
        return null;
    }
}
