/*
 * Static song actions shared by the app's list screens. These are deleting a file behind a
 * confirmation dialog, showing a details dialog, setting a ringtone through MediaStore, and
 * sharing through the system chooser. They take a Uri or a resolved file path and report problems
 * with toasts or by ignoring them. A successful delete also clears the song from the playlist
 * store, the favorite store, the in-memory SplashScreen.songs list and MediaStore. Setting a
 * ringtone and deleting on Android 6.0 and above both depend on write-settings permission; without
 * it they open the system settings screen instead.
 */
package com.example.bhavesh.musicplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.freetopmusicplayer.videoplayer.R;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;

class SongActions {

    /**
     * id is matched against Song.getId() to remove the song from SplashScreen.songs, while uri is
     * used for the file path, the stores and MediaStore.
     */
    static void deleteSong(final Activity activity, final Uri uri, final long id) {

        new DeleteDialogFragment(new DeleteDialogFragment.DeleteDialogListener() {
            @Override
            public void onNoClicked(View v, Dialog dialog, TextView subtitleView) {
                dialog.dismiss();
            }

            @Override
            public void onDeleteClicked(View v, Dialog dialog, TextView subtitleView) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without write-settings permission, the settings screen is opened and nothing
                    // is deleted. The dialog is still dismissed at the end, so the user has to
                    // start the delete again after granting permission.
                    if (!Settings.System.canWrite(activity)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } else {
                        try {
                            String filePath = MainActivity.getFilePathFromUri(activity, uri);
                            if (filePath == null) {
                                dialog.dismiss();
                                return;
                            }
                            File file = new File(filePath);
                            // The stores and lists are cleaned up only when the file was actually
                            // deleted. A failed delete leaves everything as it was and shows an
                            // error toast.
                            if (file.delete()) {
                                MainActivity.playlistStore.deleteSongFromPlaylists(uri.toString());
                                MainActivity.favoriteStore.removeFavorite(uri.toString());
                                for (int index = 0; index < SplashScreen.songs.size(); index++) {
                                    if (SplashScreen.songs.get(index).getId() == id) {
                                        SplashScreen.songs.remove(index);
                                    }
                                }
                                // The MediaStore row is removed last, after the file and the app's
                                // own records.
                                activity.getContentResolver().delete(uri, null, null);
                            } else {
                                TastyToast.makeText(activity, "File Can't Deleted", TastyToast.LENGTH_LONG, TastyToast.ERROR);

                            }
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    // Below Android 6.0 the same steps run with no permission check.
                    try {
                        String filePath = MainActivity.getFilePathFromUri(activity, uri);
                        if (filePath == null) {
                            dialog.dismiss();
                            return;
                        }
                        File file = new File(filePath);
                        if (file.delete()) {
                            MainActivity.playlistStore.deleteSongFromPlaylists(uri.toString());
                            MainActivity.favoriteStore.removeFavorite(uri.toString());
                            for (int index = 0; index < SplashScreen.songs.size(); index++) {
                                if (SplashScreen.songs.get(index).getId() == id) {
                                    SplashScreen.songs.remove(index);
                                }
                            }
                            activity.getContentResolver().delete(uri, null, null);
                        } else {
                            TastyToast.makeText(activity, "File Can't Deleted", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    } catch (Exception ignored) {
                    }
                }
                // Reached on every path except an early return for a null path, and that path
                // dismisses the dialog itself.
                dialog.dismiss();
            }
        }).show(activity.getFragmentManager(), "");
    }

    /**
     * position is the row index in the caller's list. It is shown counting from one, so row 0
     * appears as 1.
     */
    static void showDetails(Context context, String title, String album, String artist, int position, String filePath) {
        if (filePath == null) {
            return;
        }
        File file = new File(filePath);
        if (file.exists()) {
            // file.length() / 1024 is whole-number division done before the float conversion.
            // Example: 5,500,000 bytes gives 5371 KB, then 5.245 MB, shown as "5.25 MB".
            float kilobytes = file.length() / 1024;
            float megabytes = kilobytes / 1024;
            int songNumber = position + 1;
            String size = String.format("%.2f", megabytes) + " MB";

            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.details_dialog);

            // The window's current attributes are copied and then set to fill the screen in both
            // directions. They are applied right after show().
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;

            dialog.show();
            dialog.getWindow().setAttributes(lp);

            TextView songNameView = dialog.findViewById(R.id.song_name);
            TextView albumNameView = dialog.findViewById(R.id.album_name);
            TextView artistNameView = dialog.findViewById(R.id.artist_name);
            TextView songNoView = dialog.findViewById(R.id.song_no);
            TextView filePathView = dialog.findViewById(R.id.file_path);
            TextView fileSizeView = dialog.findViewById(R.id.file_size);
            Button button = dialog.findViewById(R.id.button);

            songNameView.setText(title);
            albumNameView.setText(album);
            artistNameView.setText(artist);
            songNoView.setText(songNumber + "");
            filePathView.setText(filePath);
            fileSizeView.setText(size);

            songNameView.setTypeface(MainActivity.typeface);
            albumNameView.setTypeface(MainActivity.typeface);
            artistNameView.setTypeface(MainActivity.typeface);
            songNoView.setTypeface(MainActivity.typeface);
            filePathView.setTypeface(MainActivity.typeface);
            fileSizeView.setTypeface(MainActivity.typeface);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

        } else {
            // A path that doesn't exist on disk shows a toast instead of the dialog.
            Toast.makeText(context, "File path not found", Toast.LENGTH_SHORT).show();
        }
    }

    static void setAsRingtone(Context context, String filePath) {
        if (filePath == null) {
            return;
        }
        Cursor cursor = null;
        try {
            File file = new File(filePath);

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            // The title is the part after the last '/'. For example, "/sdcard/Music/a.mp3" gives
            // "a.mp3". A path with no '/' gives index -1 + 1 = 0, so the whole path is used.
            values.put(MediaStore.MediaColumns.TITLE, filePath.substring(filePath.lastIndexOf("/") + 1));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, file.length());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);

            // MediaStore is asked for the content URI of the volume that holds this path, and then
            // for the row whose DATA column equals the path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(filePath);

            cursor = context.getContentResolver().query(uri,
                    null, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath}, null);

            // Only a file MediaStore already has a row for is marked as a ringtone. Otherwise
            // nothing changes.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {

                // Column 0 of the matched row is taken as its id and appended to the volume URI to
                // address this one audio item.
                String id = cursor.getString(0);

                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});

                Uri ringtoneUri = ContentUris.withAppendedId(uri, Long.valueOf(id));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Without write-settings permission the row is still updated, but the default
                    // ringtone is not changed. The settings screen opens instead.
                    if (!Settings.System.canWrite(context)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);

                    }
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringtoneUri);

                }
                cursor.close();
            }
        } catch (Exception ignored) {
        } finally {
            // Also closes it for a file the store does not know and after a failure.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static void shareSong(Uri uri, Context context) {
        try {
            // Shares the content URI itself as the stream, with a generic audio type, through a
            // chooser titled with the share string. Any failure to start it is ignored.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("audio/*");
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
        } catch (Exception ignored) {
        }
    }
}
