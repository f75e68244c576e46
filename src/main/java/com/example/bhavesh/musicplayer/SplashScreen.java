/*
 * Loads the device's audio library from MediaStore into the static songs list, which other screens
 * read, then moves on to MainActivity, possibly after an interstitial ad. On API 23 and up,
 * onCreate first checks storage permission and asks for it if missing; onRequestPermissionsResult
 * continues once it is granted. Loading starts only while songs is empty, one second after the
 * request, on a SongLoadTask whose onPostExecute calls showSplashAd. That method opens
 * MainActivity when there is no network, when the ad closes or when it fails to load. The active
 * flag, cleared in onStop and set in onResume, holds back the ad while the splash is not in front;
 * onResume then opens MainActivity if it finds a finished load on return.
 */
package com.example.bhavesh.musicplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.freetopmusicplayer.videoplayer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SplashScreen extends Activity {

    /**
     * Static and shared: the album screens read it by position. A load only starts while it is
     * empty, and the task appends to it without clearing.
     */
    public static List<Song> songs = new ArrayList<Song>();
    /**
     * Set to 1 only when the query and cursor loop finish without an exception.
     */
    public static int songsLoaded;
    /**
     * Static, so onResume can see whether the last load has reached FINISHED.
     */
    static SongLoadTask songTask;
    /**
     * Replaced as a whole by each load with that run's own list.
     */
    static ArrayList<Song> songList = new ArrayList<>();

    InterstitialAd interstitialAd;
    AVLoadingIndicatorView loadingIndicator;
    Activity activity;
    /**
     * False between onStop and the next onResume.
     */
    boolean active=true;

    //Request the write_external permission
    private void requestStoragePermission(){
        // Request code 1 is the one onRequestPermissionsResult handles.
        androidx.core.app.ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                1);
    }

    // Getting the songs from the content resolver and storing
    // them in songs and songList
    class SongLoadTask extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingIndicator.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            ArrayList<Song> songFiles = new ArrayList<Song>();

            try {
                Song audioFile;
                // Base for each song's URI; the row id is appended to it below.
                final Uri songsUri = Uri.parse("content://media/external/audio/media");
                String[] projection = {
                        MediaStore.Audio.Media._ID,
                        MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.DISPLAY_NAME,
                        MediaStore.Audio.Media.DURATION,};

                // Sorted by title ascending, so songs and every list built from it follow title
                // order.
                Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        projection,
                        null,
                        null,
                        MediaStore.Audio.Media.TITLE + " ASC");

                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(cursor
                                .getColumnIndex(MediaStore.Audio.Media._ID)
                        );
                        Uri songuri = Uri.withAppendedPath(songsUri, ""+id);

                        int titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                        int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                        int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                        int displayNameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);

                        String songTitle;
                        try {
                            songTitle = cursor.getString(titleIndex);
                            // An empty title falls back to the display name. A null title stays
                            // null, because Objects.equals(null, "") is false.
                            if (Objects.equals(songTitle, "")) {
                                songTitle = cursor.getString(displayNameIndex);
                            }
                        } catch (Exception e) {
                            // Any exception while reading the column gives "Unknown"; album and
                            // artist below follow the same rule.
                            songTitle = "Unknown";
                        }
                        String songAlbum;
                        try {
                            songAlbum = cursor.getString(albumIndex);
                        } catch (Exception e) {
                            songAlbum = "Unknown";
                        }
                        String songArtist;
                        try {
                            songArtist = cursor.getString(artistIndex);
                        } catch (Exception e) {
                            songArtist = "Unknown";
                        }

                        audioFile = new Song(id,songTitle,songArtist,songAlbum,songuri);
                        // Two separate Song objects with the same fields: one goes into the shared
                        // static list, the other into this run's list.
                        songs.add(audioFile);
                        songFiles.add(new Song(id,songTitle,songArtist,songAlbum,songuri));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                songsLoaded=1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even after an exception, so songList then holds the rows read before the
            // failure.
            songList = songFiles;

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            loadingIndicator.setVisibility(View.GONE);
            loadingIndicator.hide();

            try {
                // If the splash is finishing while still in front when loading ends, the process is
                // ended instead of moving on. One that already moved on to MainActivity leaves it.
                if (isFinishing() && active) {
                    System.gc();
                    System.exit(0);
                    songs.clear();
                    finish();
                } else {
                    showSplashAd();
                }
            } catch (Exception e) {
                //
            }
        }

        @Override
        protected void onCancelled(String s) {
            super.onCancelled(s);
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }
    }

    // Show Admob Full Page Ad
    private void showSplashAd(){
        // A splash that is finishing or not in front does nothing here. onResume moves it on later
        // if the load has finished.
        if (!isFinishing() && active)
        {
            if (AdManager.isNetworkAvailable(getApplicationContext()))
            {
                interstitialAd = new InterstitialAd(SplashScreen.this);
                interstitialAd.setAdUnitId(getResources().getString(R.string.admob_splashfull));
                interstitialAd.loadAd(new AdRequest.Builder().build());

                interstitialAd.setAdListener(new AdListener() {

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdLoaded() {
                        // An ad that loads while the splash is in the background is not shown. The
                        // next onResume then opens MainActivity, since active is false and the
                        // task is finished.
                        if (interstitialAd.isLoaded() && active)
                            interstitialAd.show();
                    }

                    // Both this callback and onAdFailedToLoad lead to MainActivity, so the splash
                    // moves on by either path; onAdLeftApplication and onAdOpened do nothing.
                    @Override
                    public void onAdClosed() {
                        // Continue to MainActivity
                        openMainActivity();
                    }

                    @Override
                    public void onAdOpened() {}
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        openMainActivity();
                    }

                });
            }
            else
            {
                openMainActivity();
            }
        }
    }

    public void startSongLoad(){
        Handler handler = new Handler();
        // The Handler is created on the main thread, so the task is started there after a
        // one-second delay.
        handler.postDelayed(new Runnable() {
            public void run() {
                songTask = new SongLoadTask();
                songTask.execute();
            }
        }, 1000);
    }

    // Checks the storage permission
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // Open MainActivity
    public void openMainActivity() {
        Intent i = new Intent(SplashScreen.this, MainActivity.class);
        overridePendingTransition(0, 0);
        startActivity(i);
        // Finishing removes the splash, so Back in MainActivity does not return here.
        finish();
    }

    // Exits the app
    @Override
    public void onBackPressed() {
        // Ends the whole process rather than only closing this screen.
        try {
            System.gc();
            System.exit(0);
            finish();
        } catch (Exception e) {
            //
        }
    }

    @Override
    @SuppressLint("ApplySharedPref")
    protected void onCreate(Bundle savedInstanceState) {

        // Setting the SplashScreen layout
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_splash);
        } catch (Exception ignored) {
        }

        //Function to load the exit Ad
        AdManager.loadExitAd(getApplicationContext());

        activity = this;

        //Loading indicator
        loadingIndicator = findViewById(R.id.avi);

        try{
            // 1. Checks if the App has got the Permission
            // 2. Checks if song List is empty, if yes loads all the
            // songs
            // 3. Then shows the Ad in the SplashScreen before Showing
            // MainActivity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if(hasStoragePermission()) {
                    if(songs.isEmpty()){
                        startSongLoad();
                    }else{
                        showSplashAd();
                    }
                } else {
                    // Loading waits for onRequestPermissionsResult.
                    requestStoragePermission();
                }
            }
            else
            {
                if(songs.isEmpty()){
                    startSongLoad();
                }else{
                    showSplashAd();
                }
            }
        }
        catch (Exception e)
        {
            //
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {
                try {
                    // A denial or an empty result, as from a cancelled request, does nothing, so
                    // the splash stays on screen.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if(songs.isEmpty()){
                            startSongLoad();
                        }
                        else
                        {
                            // With songs already loaded, this path goes straight to MainActivity
                            // and shows no ad, unlike the same case in onCreate.
                            Intent i = new Intent(SplashScreen.this, MainActivity.class);
                            overridePendingTransition(0, 0);
                            startActivity(i);
                            finish();
                        }
                    }
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume(), so a splash returning after onStop goes straight to
        // MainActivity once the songs are loaded. While they load it stays active, and moves on
        // when they are.
        if(!active && songTask != null && songTask.getStatus() == AsyncTask.Status.FINISHED) openMainActivity();
        else active = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Cleared before super.onStop(), so callbacks that arrive while stopped see the splash as
        // not in front.
        active=false;
        super.onStop();
    }

}
