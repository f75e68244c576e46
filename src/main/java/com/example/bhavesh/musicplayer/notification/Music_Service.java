/*
 * Runs a started service that keeps a playback notification in the foreground, driven by action
 * strings delivered to onStartCommand. showNotification builds the notification from
 * MainActivity.songList at MainActivity.currentIndex and stores the views and notification in
 * static fields. Later play, pause and next actions edit those stored views and repost them. Every
 * post uses foreground id 101, so each call replaces the same notification. The play, pause and
 * next actions rely on a startforeground action having run first. Without it the static fields are
 * null, and the resulting exception is swallowed, so nothing changes on screen.
 */
package com.example.bhavesh.musicplayer.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.example.bhavesh.musicplayer.MainActivity;
import com.freetopmusicplayer.videoplayer.R;

import java.io.IOException;

public class Music_Service extends Service {

    /**
     * Static so later play, pause and next commands can change the views built in showNotification
     * and repost them. Both paths of showNotification assign it.
     */
    static Notification persistentNotification;
    /**
     * On Oreo and above this holds the expanded layout. Below Oreo it is the only content view and
     * carries the control buttons.
     */
    static RemoteViews statusBarViews;

    public Music_Service() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is controlled only through intents handled in
        // onStartCommand.
        throw new UnsupportedOperationException("Not yet implemented");
    }


    /**
     * Resolves a content URI to a filesystem path by reading the "_data" column of the first row
     * returned by the content resolver. It returns null when the query yields no rows, because the
     * index exception is caught. The cursor is closed in every case.
     */
    public static String getFilePath(Context context, Uri uri) {

        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            int column_index = cursor != null ? cursor.getColumnIndexOrThrow("_data") : 0;
            try {
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } catch (CursorIndexOutOfBoundsException cce) {

            }
        } finally {
            if (cursor != null) cursor.close();
        }

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {

            // The flag is set before dispatch, so even the stopforeground action sets it true
            // before clearing it below.
            MainActivity.serviceActive = true;
                // A START_STICKY restart can deliver a null intent. getAction then throws a
                // NullPointerException, which the outer catch absorbs, and the service does
                // nothing.
                if (intent.getAction().equals("com.action.startforeground")) {
                    showNotification();
                } else if (intent.getAction().equals("com.action.play")) {
                    try {
                        MainActivity.playerController.play();
                        // Swaps the play button for pause, then reposts the stored notification so
                        // the change appears.
                        statusBarViews.setViewVisibility(R.id.status_bar_play, View.GONE);
                        statusBarViews.setViewVisibility(R.id.status_bar_pause, View.VISIBLE);
                        startForeground(101, persistentNotification);
                    }catch (Exception e){

                    }
                } else if (intent.getAction().equals("com.action.pause")) {

                    try {
                        MainActivity.playerController.pause();
                        statusBarViews.setViewVisibility(R.id.status_bar_pause, View.GONE);
                        statusBarViews.setViewVisibility(R.id.status_bar_play, View.VISIBLE);
                        startForeground(101, persistentNotification);
                    }catch (Exception e){

                    }
                } else if (intent.getAction().equals("com.action.next")) {
                    try {
                        // Advances the index and wraps at the end. With 5 songs, index 4 becomes 0
                        // and index 2 becomes 3. Once this branch runs, the index is at most
                        // size-1, so the later checks do not fire again.
                        if (MainActivity.songList.size() > MainActivity.currentIndex) {
                            if (MainActivity.currentIndex == MainActivity.songList.size() - 1) {
                                MainActivity.currentIndex = 0;
                            } else {
                                MainActivity.currentIndex++;
                            }
                            updateNotification();
                        }

                        // An index beyond the list, such as 7 with 5 songs, restarts from the
                        // first song.
                        if (MainActivity.songList.size() < MainActivity.currentIndex) {
                            MainActivity.currentIndex = 0;
                            updateNotification();
                        }

                        // An index equal to the size, such as 5 with 5 songs, also restarts at 0.
                        // With an empty list this branch runs, and the get(0) inside
                        // updateNotification throws into the catch below.
                        if (MainActivity.songList.size() == MainActivity.currentIndex) {
                            MainActivity.currentIndex = 0;
                            updateNotification();
                        }
                    } catch (Exception e) {
                    }

                } else if (intent.getAction().equals("com.action.stopforeground")) {


                    try {

                        MainActivity.playerController.pause();
                        MainActivity.serviceActive = false;
                        // true also removes the notification. The service then stops itself.
                        stopForeground(true);
                        stopSelf();
                        stopService(intent);

                    } catch (Exception e) {
                    }
                }



        } catch (NullPointerException e) {

        }
        // Asks the system to recreate the service if it is killed, which is where the null intent
        // above comes from.
        return START_STICKY;
    }

    /**
     * Builds the notification in one of two ways depending on the platform version. Both ways
     * store the result in persistentNotification and post it with id 101. Any exception outside
     * the inner catches is swallowed, leaving no notification.
     */
    private void showNotification() {

        try {

            Bitmap large_icon_bitmap;
            try {
                // Album art comes from the current song's file path. Any failure, such as a null
                // path or an unreadable file, falls back to the bundled cover.
                BitmapDrawable cover = new BitmapDrawable(getApplicationContext().getResources(), loadAlbumArt(getFilePath(getApplicationContext(), MainActivity.songList.get(MainActivity.currentIndex).getUri())));
                large_icon_bitmap = cover.getBitmap();
            } catch (Exception e) {
                large_icon_bitmap = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.fallback_cover);
            }

            // Oreo and above require a notification channel, and this path uses custom collapsed
            // and expanded views. No click handlers are attached to the control buttons in this
            // branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    statusBarViews = new RemoteViews(getPackageName(), R.layout.oreo_notification_statusbar);

                    Intent intent = new Intent(this, MainActivity.class);
                    intent.setAction("com.action.main");
                    // Tapping the notification reopens MainActivity with the current index.
                    // CLEAR_TASK replaces any existing task for it.
                    intent.putExtra("setPosition_id", MainActivity.currentIndex);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                            intent, 0);

                    String CHANNEL_ID = "dmPlayer";// The id of the channel.
                    // The collapsed view uses the same layout as statusBarViews, with extra parts
                    // hidden below.
                    RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.oreo_notification_statusbar);

                    // Creating a channel that already exists is allowed, so repeating this on each
                    // call is harmless.
                    NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
                    NotificationManager mNotificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    if (mNotificationManager != null) {
                        mNotificationManager.createNotificationChannel(notificationChannel);
                    }

                    statusBarViews.setTextViewText(R.id.player_song_name, MainActivity.songList.get(MainActivity.currentIndex).getTitle());
                    statusBarViews.setTextViewText(R.id.player_author_name, MainActivity.songList.get(MainActivity.currentIndex).getArtist());
                    statusBarViews.setTextViewText(R.id.player_albumname, MainActivity.songList.get(MainActivity.currentIndex).getAlbum());
                    try {
                        statusBarViews.setImageViewBitmap(R.id.player_album_art, large_icon_bitmap);
                    } catch (Exception e) {
                        statusBarViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
                    }
                    statusBarViews.setViewVisibility(R.id.player_progress_bar, View.GONE);


                    contentView.setTextViewText(R.id.player_song_name, MainActivity.songList.get(MainActivity.currentIndex).getTitle());
                    contentView.setTextViewText(R.id.player_author_name, MainActivity.songList.get(MainActivity.currentIndex).getArtist());
                    contentView.setTextViewText(R.id.player_albumname, MainActivity.songList.get(MainActivity.currentIndex).getAlbum());
                    try {
                        contentView.setImageViewBitmap(R.id.player_album_art, large_icon_bitmap);
                    } catch (Exception e) {
                        contentView.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
                    }
                    // The compact view hides the progress bar, textView11 and tint, which stay
                    // visible in the expanded view.
                    contentView.setViewVisibility(R.id.player_progress_bar, View.GONE);
                    contentView.setViewVisibility(R.id.textView11, View.GONE);
                    contentView.setViewVisibility(R.id.tint, View.GONE);

                    Notification notification;
                    notification = new Notification.Builder(this, CHANNEL_ID)
                            .setSmallIcon(R.drawable.fallback_cover)
                            .setContentIntent(pendingIntent)
                            .setCustomContentView(contentView)
                            .setCustomBigContentView(statusBarViews)
                            .build();

                    persistentNotification = notification;
                    // Promotes the service to the foreground with this notification.
                    startForeground(101, notification);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // Using RemoteViews to bind custom layouts into Notification
                statusBarViews = new RemoteViews(getPackageName(), R.layout.notification_statusbar);

                // Open MainActivity on notification click
                Intent intent = new Intent(this, MainActivity.class);
                intent.setAction("com.action.main");
                intent.putExtra("setPosition_id", MainActivity.currentIndex);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Each control below builds a service intent whose action routes back into
                // onStartCommand.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                        intent, 0);
                // Playback control buttons send their actions back to this service
                Intent play = new Intent(this, Music_Service.class);
                play.setAction("com.action.play");
                PendingIntent pPlay = PendingIntent.getService(this, 0,
                        play, 0);

                Intent pause = new Intent(this, Music_Service.class);
                pause.setAction("com.action.pause");
                PendingIntent pPause = PendingIntent.getService(this, 0,
                        pause, 0);

                Intent next = new Intent(this, Music_Service.class);
                next.setAction("com.action.next");
                PendingIntent pNext = PendingIntent.getService(this, 0,
                        next, 0);

                Intent collapse = new Intent(this, Music_Service.class);
                collapse.setAction("com.action.stopforeground");
                PendingIntent pCollapse = PendingIntent.getService(this, 0,
                        collapse, 0);

                statusBarViews.setOnClickPendingIntent(R.id.status_bar_play, pPlay);
                statusBarViews.setOnClickPendingIntent(R.id.status_bar_pause, pPause);
                statusBarViews.setOnClickPendingIntent(R.id.status_bar_next, pNext);
                statusBarViews.setOnClickPendingIntent(R.id.status_bar_collapse, pCollapse);

                statusBarViews.setTextViewText(R.id.status_bar_track_name, MainActivity.songList.get(MainActivity.currentIndex).getTitle());
                statusBarViews.setTextViewText(R.id.status_bar_artist_name, MainActivity.songList.get(MainActivity.currentIndex).getArtist());


                try {
                    MediaMetadataRetriever metaRetriever;
                    byte[] art;
                    metaRetriever = new MediaMetadataRetriever();
                    // Reads the embedded picture directly. A null path, no picture (null array) or
                    // a decode failure lands in the catch and shows the fallback cover.
                    metaRetriever.setDataSource(getFilePath(MainActivity.appContext, MainActivity.songList.get(MainActivity.currentIndex).getUri()));
                    art = metaRetriever.getEmbeddedPicture();
                    metaRetriever.release();
                    Bitmap songImage = BitmapFactory
                            .decodeByteArray(art, 0, art.length);
                    statusBarViews.setImageViewBitmap(R.id.status_bar_album_art, songImage);

                } catch (Exception e) {
                    try {
                        statusBarViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
                    } catch (Exception e1) {
                        statusBarViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
                    }
                }
                // setVisibility(PUBLIC) lets the notification show on the lock screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    persistentNotification = new Notification.Builder(this)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .setVisibility(Notification.VISIBILITY_PUBLIC)
                            .build();
                } else {
                    // Visibility is a Lollipop setting; older versions build without it.
                    persistentNotification = new Notification.Builder(this)
                            .setPriority(Notification.PRIORITY_HIGH)
                            .build();
                }
                // Sets the legacy public fields directly: the custom view, ongoing so it cannot be
                // swiped away, the small icon and the tap action.
                persistentNotification.contentView = statusBarViews;
                persistentNotification.flags = Notification.FLAG_ONGOING_EVENT;
                persistentNotification.icon = R.drawable.fallback_cover;
                persistentNotification.contentIntent = pendingIntent;
                startForeground(101,
                        persistentNotification);
            }



        } catch (Exception e) {

        }
    }

    /**
     * Starts the song at the new currentIndex through MainActivity.playCurrent, then refreshes the
     * title, artist and art in the stored views. It then reposts the same notification under id
     * 101. It assumes showNotification already filled the static fields.
     */
    public void updateNotification() {

        MainActivity.playCurrent();

        statusBarViews.setTextViewText(R.id.status_bar_track_name, MainActivity.songList.get(MainActivity.currentIndex).getTitle());
        statusBarViews.setTextViewText(R.id.status_bar_artist_name, MainActivity.songList.get(MainActivity.currentIndex).getArtist());

        try {
            MediaMetadataRetriever metaRetriever;
            byte[] art;
            metaRetriever = new MediaMetadataRetriever();
            metaRetriever.setDataSource(getFilePath(MainActivity.appContext, MainActivity.songList.get(MainActivity.currentIndex).getUri()));
            art = metaRetriever.getEmbeddedPicture();
            metaRetriever.release();
            Bitmap songImage = BitmapFactory
                    .decodeByteArray(art, 0, art.length);


            statusBarViews.setImageViewBitmap(R.id.status_bar_album_art, songImage);

        } catch (Exception e) {
            // Used when the song has no embedded picture or its path cannot be resolved.
            statusBarViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
        }

        startForeground(101, persistentNotification);
    }


    /**
     * Returns the embedded cover of the file at path, or the bundled fallback when there is no
     * picture or it cannot be decoded. If setDataSource throws, the retriever is still released,
     * but the exception reaches the caller.
     */
    public Bitmap loadAlbumArt(String path) {
        MediaMetadataRetriever metaRetriever;
        byte[] art;
        metaRetriever = new MediaMetadataRetriever();
        try {
            metaRetriever.setDataSource(path);
            art = metaRetriever.getEmbeddedPicture();
        } finally {
            try {
                metaRetriever.release();
            } catch (IOException ignored) {
            }
        }

        // A file without embedded art gives a null array, which goes straight to the fallback.
        if (art != null) {

            try {
                return BitmapFactory
                        .decodeByteArray(art, 0, art.length);
            } catch (Exception e) {

            }
        }
        return BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.fallback_cover);
    }
}
