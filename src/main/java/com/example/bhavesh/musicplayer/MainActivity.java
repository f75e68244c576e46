/*
 * Runs the main player screen and keeps the song list, current index, shuffle and repeat flags,
 * player controller and screen views in static fields, so the activity's callbacks and the static
 * methods all act on one shared playback state. Most navigation paths (the step buttons, pager
 * swipes, the seek bar reaching 100 and the completion listeners) only move currentIndex and then
 * call playCurrent. playCurrent loads that song, updates the labels and favorite star, and while
 * serviceActive is set it starts playback, rebuilds the audio effects and sends actions to
 * Music_Service. onCreate must run first, because it binds the views, the pager and the listeners
 * that the static methods use. A background media scan compares the device's audio list with the
 * one loaded at splash time and shows a dialog when they differ.
 */
package com.example.bhavesh.musicplayer;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.example.bhavesh.musicplayer.adapter.SongPagerAdapter;
import com.example.bhavesh.musicplayer.database.FavoriteDatabase;
import com.example.bhavesh.musicplayer.database.FavoriteSong;
import com.example.bhavesh.musicplayer.database.PlaylistDatabase;
import com.example.bhavesh.musicplayer.notification.Music_Service;
import com.freetopmusicplayer.videoplayer.R;
import com.google.android.gms.ads.AdListener;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.transformer.UltraScaleTransformer;
import com.wang.avi.AVLoadingIndicatorView;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener {
    int songCount;
    FrameLayout adBar;
    AVLoadingIndicatorView refreshLoader;
    public static Boolean repeatEnabled;
    /**
     * Both flags start true, because the chained assignment sets repeatEnabled to TRUE and
     * shuffleEnabled to the same value. Being static, they keep the user's choice when the
     * activity is created again, and onCreate draws both icons from them.
     */
    public static Boolean shuffleEnabled = repeatEnabled = Boolean.TRUE;
    /**
     * Raised by onResume around its own page move, so that onPageSelected ignores one callback.
     */
    public static Boolean suppressPageChange = Boolean.valueOf(false);
    static ResideLayout slidingLayout;
    /**
     * This class reads it but never assigns it. When true, song changes start playback and notify
     * Music_Service, and onCreate reattaches the views to the existing player instead of building
     * a new one.
     */
    public static Boolean serviceActive = Boolean.valueOf(false);
    /**
     * Gates applyEqualizer: with false or null, song changes leave the effect objects untouched.
     */
    public static Boolean equalizerEnabled = Boolean.valueOf(false);
    public static Boolean appStarted = Boolean.valueOf(true);
    /**
     * Spinner position that applyEqualizer restores after rebuilding the effects; the static block
     * sets it to 0.
     */
    static int presetIndex;
    static int[] bandLevels;
    /**
     * Index into songList of the shown song. Callers set it and then call playCurrent, and several
     * paths wrap it to 0 when it reaches or passes songList.size().
     */
    public static int currentIndex = 0;
    static int currentPlaybackProgress;
    static ImageView playButton;
    static ImageView pauseButton;
    static ImageView repeatButton;
    static ImageView reverseButton;
    static ImageView forwardButton;
    static ImageView songImage;
    static ImageView shuffleButton;
    ImageView refreshImage;
    static TextView songNameText;
    static TextView songArtistText;
    static TextView songCountText;
    static TextView runTimeText;
    static TextView totalTimeText;
    public static String currentPath;
    /**
     * Looping pager of song cards; onPageSelected maps its positions to songList indexes through
     * loopOffset.
     */
    private static UltraViewPager viewPager;
    static int savedReverbProgress;
    static int savedLoudnessProgress;
    static int savedVirtualizerProgress;
    static int savedSetting;
    static int savedBassBoostProgress;
    static int savedAudioSessionId;
    ImageView openMenuImage;
    ImageView openEqualizerImage;
    static ShineButton favoriteButton;
    public static PlaylistDatabase playlistStore;
    public static FavoriteDatabase favoriteStore;
    /**
     * Distance of the selected pager position from loopOffset, held between the steps of
     * onPageSelected.
     */
    int pageDelta;
    static androidx.fragment.app.FragmentManager fragmentManager;
    static androidx.fragment.app.FragmentTransaction fragmentTransaction;
    /**
     * Kept so that Open_Menu reuses one HomeFragment instance rather than creating a new one on
     * every call.
     */
    HomeFragment menuFragment;
    MediaScanTask scanTask;
    /**
     * The last transaction committed by onCreate, Open_Menu or Equalizew.
     */
    static androidx.fragment.app.FragmentTransaction lastTransaction;
    static AppCompatSpinner presetSpinner;
    /**
     * Built by initPlayback. Every load path hands it the same five views, so it can drive the
     * play and pause icons, the seek bar and the time labels.
     */
    public static MusicPlayer playerController;
    public static List<Song> songList = new ArrayList<>();
    /**
     * Application context used by the static methods for content queries, toasts and service
     * starts.
     */
    public static Context appContext;
    static Typeface typeface;
    static RelativeLayout backgroundLayout;
    /**
     * Pager position treated as index 0, equal to songList.size() times 200. With 5 songs it is
     * 1000, so position 1003 means index 3. Each path that replaces songList recomputes it.
     */
    static int loopOffset = 0;
    /**
     * Playback seek bar; its listener in onCreate acts only when progress is exactly 100.
     */
    static SeekBar seekBar;

    public static void playCurrent() {
        // Becomes true only once the new source is set. It gates playback below, so a failed load
        // never starts anything.
        boolean sourceSet = false;
        try {
            // The old song is paused before anything else, so it does not keep playing when the
            // new one cannot be loaded.
            playerController.pause();
            // A null path means the resolver gave no row, no cursor or failed. The song is then
            // left paused, but the labels below still switch to it.
            if (getFilePathFromUri(appContext, songList.get(currentIndex).getUri()) != null) {
                playerController.setDataSource(appContext, songList.get(currentIndex).getUri());
                sourceSet = true;
                // The static view fields are handed over on every load, so after onCreate rebinds
                // them the controller writes to the current views.
                playerController.setPlayButton(playButton);
                playerController.setPauseButton(pauseButton);
                playerController.setSeekBar(seekBar);
                playerController.setRunTimeText(runTimeText);
                playerController.setTotalTimeText(totalTimeText);
                viewPager.setCurrentItem(currentIndex);
            } else {
                playerController.pause();
            }
        } catch (CursorIndexOutOfBoundsException e) {
            playerController.pause();
            Toast.makeText(appContext, "File Not Found", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
        }
        try {
            songArtistText.setText(songList.get(currentIndex).getArtist());
            songNameText.setText(songList.get(currentIndex).getTitle());
            // The count is 1-based: index 2 of 7 songs shows 3/7.
            songCountText.setText((currentIndex + 1) + "/" + songList.size());
            // Playback starts here only while serviceActive is set and the new song was loaded;
            // otherwise it is shown but left paused, rather than resuming the previous song.
            // applyEqualizer runs after the new source is set, so the effects are rebuilt on the
            // audio session the player has at that point.
            if (serviceActive.booleanValue() && sourceSet) {
                playerController.play();
                applyEqualizer();
                Intent startForegroundIntent = new Intent(appContext, Music_Service.class);
                startForegroundIntent.setAction("com.action.startforeground");
                appContext.startService(startForegroundIntent);
                Intent startPlayIntent = new Intent(appContext, Music_Service.class);
                startPlayIntent.setAction("com.action.play");
                appContext.startService(startPlayIntent);
            }
        } catch (Exception e) {
        }
        // Kept in its own try, so a failure in the playback step above never stops the favorite
        // star from being refreshed.
        try {
            updateFavoriteState(songList.get(currentIndex).getUri());
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the queue with songs and loads the song at position start. The list and index are
     * assigned before setupViewPager, because its loopOffset computation reads songList. Unlike
     * playCurrent, it sets the source without checking the file path first, rebuilds the effects
     * before the new source is set, plays only while serviceActive is true and sends nothing to
     * Music_Service. Any failure ends the method silently and leaves the later steps undone.
     */
    public static void startPlayback(List<Song> songs, int start) {
        try {
            currentIndex = start;
            songList = songs;
            loopOffset = songs.size() * 200;
            setupViewPager();
            currentIndex = start;
            songList = songs;
            loopOffset = songs.size() * 200;
            viewPager.setCurrentItem(currentIndex);
            applyEqualizer();
            playerController.pause();
            playerController.setDataSource(appContext, songList.get(currentIndex).getUri());
            playerController.setPlayButton(playButton);
            playerController.setPauseButton(pauseButton);
            playerController.setSeekBar(seekBar);
            playerController.setRunTimeText(runTimeText);
            playerController.setTotalTimeText(totalTimeText);
            if (serviceActive.booleanValue()) {
                playerController.play();
            }
            songArtistText.setText(songList.get(currentIndex).getArtist());
            songNameText.setText(songList.get(currentIndex).getTitle());
            songCountText.setText((currentIndex + 1) + "/" + songList.size());
            updateFavoriteState(songList.get(currentIndex).getUri());
        } catch (Exception e) {
        }
    }

    /**
     * Steps back one song and wraps from index 0 to the last: with 5 songs, 0 becomes 4. An index
     * at or past the end of the list is left alone and nothing plays.
     */
    private void playPrevious() {
        try {
            if (songList.size() <= currentIndex) {
                return;
            }
            if (currentIndex == 0) {
                currentIndex = songList.size() - 1;
                playCurrent();
                return;
            }
            currentIndex--;
            playCurrent();
        } catch (Exception e) {
        }
    }

    /**
     * Steps forward one song and wraps from the last to 0: with 3 songs, 2 becomes 0 and 1 becomes
     * 2. An index already at or past the end is reset to 0 by the two checks below. After the
     * first branch the index is inside the list, so those checks do not trigger a second play.
     * With an empty list the index stays 0, and playCurrent's own catches absorb the missing song.
     */
    private void playNext() {
        try {
            if (songList.size() > currentIndex) {
                if (currentIndex == songList.size() - 1) {
                    currentIndex = 0;
                    playCurrent();
                } else {
                    currentIndex++;
                    playCurrent();
                }
            }
            if (songList.size() < currentIndex) {
                currentIndex = 0;
                playCurrent();
            }
            if (songList.size() == currentIndex) {
                currentIndex = 0;
                playCurrent();
            }
        } catch (Exception e) {
        }
    }

    /**
     * If creating or setting the adapter throws, loopOffset keeps its old value and the remaining
     * setup still runs. If a later step throws, only the final setPageTransformer call is attempted again.
     */
    public static void setupViewPager() {
        try {
            viewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            SongPagerAdapter adapter;
            try {
                adapter = new SongPagerAdapter();
                viewPager.setAdapter(adapter);
                // loopOffset is recomputed from songList here, so songList must be assigned before
                // this method runs; with 4 songs it becomes 800.
                loopOffset = songList.size() * 200;
            }catch (Exception e){}
            viewPager.setMultiScreen(0.7f);
            viewPager.setItemRatio(1.0d);
            viewPager.setInfiniteLoop(true);
            viewPager.refresh();
            viewPager.setAutoMeasureHeight(false);
            viewPager.setPageTransformer(false, new UltraScaleTransformer());
        } catch (Exception e) {
            try {
                viewPager.setPageTransformer(false, new UltraScaleTransformer());
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builds a new MusicPlayer and loads the song at index 1, the second song, without starting
     * it. Each step has its own try, so with fewer than two songs the source and labels stay
     * unset, and the favorite lookup throws into the outer catch. onCreate calls this only when
     * serviceActive is false.
     */
    public static void initPlayback(List<Song> songs) {
        try {
            currentIndex = 1;
            songList = songs;
            loopOffset = songs.size() * 200;
            playerController = new MusicPlayer();
            try {
                playerController.setDataSource(appContext, songList.get(currentIndex).getUri());
                playerController.setPlayButton(playButton);
                playerController.setPauseButton(pauseButton);
                playerController.setSeekBar(seekBar);
                playerController.setRunTimeText(runTimeText);
                playerController.setTotalTimeText(totalTimeText);
            } catch (Exception e) {
            }
            try {
                // The count shows the song's 1-based position, as every other count text does.
                songCountText.setText((currentIndex + 1) + "/" + songList.size());
                songArtistText.setText(songList.get(currentIndex).getArtist());
                songNameText.setText(songList.get(currentIndex).getTitle());
            } catch (Exception e) {
            }
            updateFavoriteState(songList.get(currentIndex).getUri());
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless equalizerEnabled is true. It first releases and nulls each effect held
     * in EqualizerFragment, freeing its native resources. It then builds new effects at priority 0
     * on the audio session MusicPlayer.mediaPlayer has at that moment. Release and build have
     * separate try blocks: a failed release still lets the build run, while a failed build skips
     * every later effect, the band setup and the spinner restore.
     */
    public static void applyEqualizer() {
        if (equalizerEnabled != null && equalizerEnabled) {
            try {
                if (EqualizerFragment.equalizer != null) {
                    EqualizerFragment.equalizer.release();
                    EqualizerFragment.equalizer = null;
                }
                if (EqualizerFragment.bassBoost != null) {
                    EqualizerFragment.bassBoost.release();
                    EqualizerFragment.bassBoost = null;
                }
                if (EqualizerFragment.virtualizer != null) {
                    EqualizerFragment.virtualizer.release();
                    EqualizerFragment.virtualizer = null;
                }
                // LoudnessEnhancer exists only from API 19 (KITKAT), so it is released and created
                // only on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        if (EqualizerFragment.loudnessEnhancer != null) {
                            EqualizerFragment.loudnessEnhancer.release();
                            EqualizerFragment.loudnessEnhancer = null;
                        }
                    } catch (Exception e) {
                    }
                }
                if (EqualizerFragment.presetReverb != null) {
                    EqualizerFragment.presetReverb.release();
                    EqualizerFragment.presetReverb = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                EqualizerFragment.equalizer = new Equalizer(0, MusicPlayer.mediaPlayer.getAudioSessionId());
                EqualizerFragment.bassBoost = new BassBoost(0, MusicPlayer.mediaPlayer.getAudioSessionId());
                EqualizerFragment.virtualizer = new Virtualizer(0, MusicPlayer.mediaPlayer.getAudioSessionId());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    EqualizerFragment.loudnessEnhancer = new LoudnessEnhancer(MusicPlayer.mediaPlayer.getAudioSessionId());
                }
                EqualizerFragment.presetReverb = new PresetReverb(0, MusicPlayer.mediaPlayer.getAudioSessionId());
                // The bands are set up again only when the second band label does not read 240Hz.
                if (!EqualizerFragment.bandLabels[1].getText().equals("240Hz")) {
                    EqualizerFragment.setupBands();
                }
                EqualizerFragment.setControlsEnabled(Boolean.valueOf(true));
                // Restores the saved preset choice into the spinner after the controls are
                // enabled.
                presetSpinner.setSelection(presetIndex);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows EqualizerFragment in My_Container_1_ID and opens the sliding pane. The fragment is
     * swapped in only when the container holds a different class, and the swap goes on the back
     * stack so that onBackPressed can pop it. If the container is empty, the class check throws
     * and the pane is not opened.
     */
    public void Equalizew(View v) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment oldFragment = fragmentManager.findFragmentById(R.id.My_Container_1_ID);
            EqualizerFragment newFragment = new EqualizerFragment();
            if (!newFragment.getClass().getName().equals(oldFragment.getClass().getName())) {
                fragmentTransaction.replace(R.id.My_Container_1_ID, newFragment);
                lastTransaction = fragmentTransaction;
                fragmentTransaction.addToBackStack("Equalizer_Fragment");
                fragmentTransaction.commit();
            }
            slidingLayout.openPane();
        } catch (Exception e) {
        }
    }

    /**
     * Looks up the DATA column for uri and returns the first row's value. It returns null when the
     * cursor has no row (getString then throws CursorIndexOutOfBoundsException), when the query
     * gives no cursor, or on any other failure. The finally block closes any cursor it got.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{MediaStore.Audio.Media.DATA};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int column_index = 0;
            if (cursor != null) {
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
            }
            try {
                cursor.moveToFirst();
                return cursor.getString(column_index);
            } catch (CursorIndexOutOfBoundsException e) {
                return null;
            } catch (Exception e) {
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Relaunches the app from its launcher intent. While serviceActive is set it first asks
     * Music_Service to leave the foreground, and it empties SplashScreen.songs before starting the
     * launch intent and finishing this activity.
     */
    public void restartApp() {
        try {
            if (serviceActive.booleanValue()) {
                Intent stopForegroundIntent = new Intent(appContext, Music_Service.class);
                stopForegroundIntent.setAction("com.action.stopforeground");
                appContext.startService(stopForegroundIntent);
            }
            SplashScreen.songs.clear();
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            appContext.startActivity(intent);
            finish();
        } catch (Exception e) {}
    }

    /**
     * Opens ExitActivity and finishes this one. showExitAd reaches it either at once or from the
     * ad's close callback.
     */
    public void openExitScreen() {
        Intent exitIntent = new Intent(this, ExitActivity.class);
        startActivity(exitIntent);
        finish();
    }

    /**
     * Nothing happens once the activity is finishing. Without network the exit screen opens at
     * once. With network it also opens at once, unless AdManager.exitAd is non-null and its
     * isLoaded() returns true. In that case exitAd.show() runs instead, and openExitScreen is left to
     * the onAdClosed callback registered below.
     */
    public void showExitAd(Context context) {
        if (!isFinishing()) {
            try {
                if (AdManager.isNetworkAvailable(getApplicationContext())) {
                    if (AdManager.exitAd == null || !AdManager.exitAd.isLoaded()) {
                        openExitScreen();
                    } else {
                        AdManager.exitAd.show();
                    }
                    // The listener is set after show(), on whatever instance exitAd holds. When
                    // exitAd is null, this call throws into the catch after the exit screen has
                    // already opened.
                    AdManager.exitAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            MainActivity.this.openExitScreen();
                        }
                    });
                    return;
                }
                openExitScreen();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the HomeFragment kept in menuFragment, created on first use, and opens the pane.
     * Unlike Equalizew it adds no back-stack entry. If the container is empty, the class check
     * throws and the pane is left as it is.
     */
    public void Open_Menu(View v) {
        try {
            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment oldFragment = fragmentManager.findFragmentById(R.id.My_Container_1_ID);
            if (menuFragment == null) {
                menuFragment = new HomeFragment();
            }
            if (!menuFragment.getClass().getName().equals(oldFragment.getClass().getName())) {
                fragmentTransaction.replace(R.id.My_Container_1_ID, menuFragment);
                lastTransaction = fragmentTransaction;
                fragmentTransaction.commit();
            }
            slidingLayout.openPane();
        } catch (Exception e) {}
    }

    public void Share_Song(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, songList.get(currentIndex).getUri());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("audio/*");
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        } catch (Exception e) {}
    }

    @Override
    public void onBackPressed() {
        try {
            // The menu's screens are on the AndroidX back stack. With it empty, back opens the
            // pane first. It moves to the exit flow only when the pane is already open.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (slidingLayout.isOpen()) {
                    showExitAd(getApplicationContext());
                } else {
                    slidingLayout.openPane();
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {}
    }

    /**
     * Handles the repeat, shuffle, step and refresh buttons. The play and pause buttons are also
     * registered here, but they reach the default branch and do nothing in this method.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.forword_button:
                    playNext();
                    return;
                // The refresh icon is hidden and the loader shown while the scan runs;
                // MediaScanTask.onPostExecute restores both.
                case R.id.refresh_song_image:
                    refreshImage.setVisibility(View.GONE);
                    refreshLoader.setVisibility(View.VISIBLE);
                    refreshLoader.show();
                    scanTask = new MediaScanTask();
                    scanTask.execute(new String[0]);
                    return;
                case R.id.repeat_button:
                    // Each toggle flips its flag and icon together. repeat_active shows the on
                    // state and repeat_active_on the off state, matching the icons onCreate picks;
                    // shuffle follows the same pattern.
                    if (repeatEnabled.booleanValue()) {
                        repeatButton.setImageResource(R.drawable.repeat_active_on);
                        repeatEnabled = Boolean.valueOf(false);
                        return;
                    }
                    repeatButton.setImageResource(R.drawable.repeat_active);
                    repeatEnabled = Boolean.valueOf(true);
                    return;
                case R.id.revers_button:
                    playPrevious();
                    return;
                case R.id.shuffle_button:
                    if (shuffleEnabled.booleanValue()) {
                        shuffleButton.setImageResource(R.drawable.shuffle_active_on);
                        shuffleEnabled = Boolean.valueOf(false);
                        return;
                    }
                    shuffleButton.setImageResource(R.drawable.shuffle_active);
                    shuffleEnabled = Boolean.valueOf(true);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // NOSENSOR makes the screen orientation ignore the device's orientation sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        appContext = getApplicationContext();
        adBar = findViewById(R.id.addbar);
        if (AdManager.isNetworkAvailable(getApplicationContext())) {
            AdManager.showBanner(adBar, getApplicationContext());
            AdManager.loadInterstitial(getApplicationContext());
        }
        slidingLayout = findViewById(R.id.reside_layout);
        playlistStore = new PlaylistDatabase(this);
        favoriteStore = new FavoriteDatabase(this);
        playButton = (ImageView) findViewById(R.id.play_button);
        pauseButton = (ImageView) findViewById(R.id.pause_button);
        repeatButton = (ImageView) findViewById(R.id.repeat_button);
        reverseButton = (ImageView) findViewById(R.id.revers_button);
        forwardButton = (ImageView) findViewById(R.id.forword_button);
        shuffleButton = (ImageView) findViewById(R.id.shuffle_button);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        runTimeText = (TextView) findViewById(R.id.run_time);
        totalTimeText = (TextView) findViewById(R.id.total_time);
        songArtistText = (TextView) findViewById(R.id.song_artist);
        songNameText = (TextView) findViewById(R.id.song_name);
        songCountText = (TextView) findViewById(R.id.count_song);
        openMenuImage = (ImageView) findViewById(R.id.open_menu_image);
        openEqualizerImage = (ImageView) findViewById(R.id.open_equlizer_butten_image);
        typeface = Typeface.createFromAsset(getAssets(), "MavenPro.ttf");
        songImage = (ImageView) findViewById(R.id.song_image);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_background_layout);
        favoriteButton = (ShineButton) findViewById(R.id.favorite_button);
        songNameText.setTypeface(typeface);
        refreshImage = (ImageView) findViewById(R.id.refresh_song_image);
        refreshLoader = (AVLoadingIndicatorView) findViewById(R.id.refresh);
        // The icons follow the static flags, which keep their values when the activity is
        // recreated.
        if (shuffleEnabled.booleanValue()) {
            shuffleButton.setImageResource(R.drawable.shuffle_active);
        } else {
            shuffleButton.setImageResource(R.drawable.shuffle_active_on);
        }
        if (repeatEnabled.booleanValue()) {
            repeatButton.setImageResource(R.drawable.repeat_active);
        } else {
            repeatButton.setImageResource(R.drawable.repeat_active_on);
        }
        favoriteButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                // Checking the star stores the current song's URI, and unchecking removes it.
                // After either change the favorites are reloaded and a new adapter is set, so
                // FavoriteFragment's list reflects the change.
                List<FavoriteSong> favorites = MainActivity.favoriteStore.getFavorites();
                FavoriteFragment.FavoriteAdapter adapter;
                if (checked) {
                    int i;
                    if (favorites == null || favorites.size() <= 0) {
                        try {
                            FavoriteSong song = new FavoriteSong(MainActivity.songList.get(MainActivity.currentIndex).getUri().toString());
                            MainActivity.favoriteStore.addFavorite(song);
                            FavoriteFragment.loadFavorites();
                            adapter = new FavoriteFragment.FavoriteAdapter(MainActivity.this.getApplicationContext(), FavoriteFragment.favorites);
                            FavoriteFragment.songListView.setAdapter(adapter);
                        } catch (Exception e) {}
                    } else {
                        // With stored favorites, the song is added at the first entry whose URI
                        // differs, compared without case, and the loop stops there. If every entry
                        // matches, nothing is added.
                        try {
                            for (i = 0; i < favorites.size(); i++) {
                                if (!favorites.get(i).getSongUri().equalsIgnoreCase(MainActivity.songList.get(MainActivity.currentIndex).getUri().toString())) {
                                    FavoriteSong song = new FavoriteSong(MainActivity.songList.get(MainActivity.currentIndex).getUri().toString());
                                    MainActivity.favoriteStore.addFavorite(song);
                                    FavoriteFragment.loadFavorites();
                                    adapter = new FavoriteFragment.FavoriteAdapter(MainActivity.this.getApplicationContext(), FavoriteFragment.favorites);
                                    FavoriteFragment.songListView.setAdapter(adapter);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                } else if (favorites != null && favorites.size() > 0) {
                    // Removal happens at the first entry that matches the current URI. An
                    // exception while comparing ends the listener with no change.
                    for (int i = 0; i < favorites.size(); i++) {
                        try {
                            if (favorites.get(i).getSongUri().equalsIgnoreCase(MainActivity.songList.get(MainActivity.currentIndex).getUri().toString())) {
                                MainActivity.favoriteStore.removeFavorite(MainActivity.songList.get(MainActivity.currentIndex).getUri().toString());
                                FavoriteFragment.loadFavorites();
                                adapter = new FavoriteFragment.FavoriteAdapter(MainActivity.this.getApplicationContext(), FavoriteFragment.favorites);
                                FavoriteFragment.songListView.setAdapter(adapter);
                                return;
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only the exact value 100 acts here. With repeat on, playback changes only when
                // shuffle is off and there are fewer than 3 songs: it moves to the next song,
                // wrapping from the last to the first, and the method then returns. With repeat
                // off, the current index is played again.
                if (progress == 100) {
                    try {
                        if (shuffleEnabled.booleanValue() || repeatEnabled.booleanValue()) {
                            if (!shuffleEnabled.booleanValue() && MainActivity.songList.size() < 3) {
                                if (MainActivity.songList.size() > MainActivity.currentIndex) {
                                    // With 2 songs, index 1 wraps to 0 and index 0 moves to 1.
                                    if (MainActivity.currentIndex == MainActivity.songList.size() - 1) {
                                        MainActivity.currentIndex = 0;
                                    } else {
                                        MainActivity.currentIndex = MainActivity.currentIndex + 1;
                                    }
                                    MainActivity.playCurrent();
                                }
                                if (MainActivity.songList.size() < MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 0;
                                    MainActivity.playCurrent();
                                }
                                if (MainActivity.songList.size() == MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 0;
                                    MainActivity.playCurrent();
                                }
                            }
                            if (repeatEnabled.booleanValue()) {
                                return;
                            }
                        }
                        MainActivity.playCurrent();
                    } catch (Exception e) {
                    }
                }
            }
        });
        // setupViewPager needs viewPager to be assigned, so the lookup and the setup share one
        // try.
        try {
            viewPager = (UltraViewPager) findViewById(R.id.ultra_viewpager);
            setupViewPager();
            viewPager.refresh();
        } catch (Exception e) {}
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // onResume raises this flag around its own setCurrentItem call. A callback
                    // during that call only clears the flag and plays nothing, so restoring the
                    // page does not restart the song.
                    if (MainActivity.suppressPageChange.booleanValue()) {
                        MainActivity.suppressPageChange = Boolean.valueOf(false);
                        return;
                    }
                    MainActivity.suppressPageChange = Boolean.valueOf(false);
                    // Example: with 5 songs loopOffset is 1000. Position 998 gives a delta of -2
                    // and index 3, and position 1007 gives a delta of 7 and index 2.
                    MainActivity.this.pageDelta = position - MainActivity.loopOffset;
                    MainActivity.this.songCount = MainActivity.songList.size();
                    if (MainActivity.this.pageDelta < 0) {
                        MainActivity.this.pageDelta = Math.abs(-MainActivity.this.pageDelta);
                        // A negative delta counts back from the end of the list.
                        MainActivity.currentIndex = MainActivity.songList.size() - MainActivity.this.pageDelta;
                        MainActivity.playCurrent();
                    } else if (MainActivity.this.pageDelta > 0) {
                        // Both size comparisons take the remainder, and an equal size gives 0,
                        // which is also the remainder, so any positive delta maps to delta mod
                        // size.
                        if (MainActivity.songList.size() < MainActivity.this.pageDelta) {
                            MainActivity.currentIndex = MainActivity.this.pageDelta % MainActivity.songList.size();
                        }
                        if (MainActivity.songList.size() > MainActivity.this.pageDelta) {
                            MainActivity.currentIndex = MainActivity.this.pageDelta % MainActivity.songList.size();
                        }
                        if (MainActivity.songList.size() == MainActivity.this.pageDelta) {
                            MainActivity.currentIndex = 0;
                        }
                        MainActivity.playCurrent();
                    }
                    // A delta of 0 is the offset position itself, which is index 0.
                    if (MainActivity.this.pageDelta == 0) {
                        MainActivity.currentIndex = 0;
                        MainActivity.playCurrent();
                    }
                } catch (Exception e) {
                }
            }
        });
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        reverseButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        refreshImage.setOnClickListener(this);
        // HomeFragment is the first screen in the container and is not put on the back stack, so
        // onBackPressed finds an empty stack while it is shown.
        try {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            HomeFragment homeFragment = new HomeFragment();
            fragmentTransaction.replace(R.id.My_Container_1_ID, homeFragment);
            lastTransaction = fragmentTransaction;
            fragmentTransaction.commit();
        } catch (Exception e) {}
        // A running service means the player and list already exist from an earlier instance, so
        // only the views are reattached and playback resumed. Otherwise a new player is built from
        // SplashScreen.songList, and the pager is rebuilt for that list.
        if (serviceActive.booleanValue()) {
            try {
                playerController.setPlayButton(playButton);
                playerController.setPauseButton(pauseButton);
                playerController.setSeekBar(seekBar);
                playerController.setRunTimeText(runTimeText);
                playerController.setTotalTimeText(totalTimeText);
                playerController.play();
                songArtistText.setText(songList.get(currentIndex).getArtist());
                songNameText.setText(songList.get(currentIndex).getTitle());
            } catch (Exception e) {}
        } else {
            try {
                initPlayback(SplashScreen.songList);
                setupViewPager();
            } catch (IndexOutOfBoundsException e) {}
        }
        try {
            playerController.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Runs when a song ends. With both flags on, it asks Music_Service to pause
                    // and stops there. With repeat on and shuffle off, it steps the index and
                    // plays. With shuffle on and repeat off, or with both off, it plays the
                    // current index again.
                    if (shuffleEnabled.booleanValue() || repeatEnabled.booleanValue()) {
                        if (shuffleEnabled.booleanValue() && repeatEnabled.booleanValue()) {
                            try {
                                Intent pauseIntent = new Intent(MainActivity.this, Music_Service.class);
                                pauseIntent.setAction("com.action.pause");
                                startService(pauseIntent);
                                return;
                            } catch (Exception e) {
                                return;
                            }
                        }
                        if (!shuffleEnabled.booleanValue()) {
                            // With more than 3 songs the step is two. With 5 songs, 0 goes to 2, 3
                            // goes to 5 and then back to 4, and the last index 4 goes to 2. With 3
                            // or fewer songs the step is one, and the last index wraps to 0.
                            if (MainActivity.songList.size() > 3) {
                                if (MainActivity.songList.size() > MainActivity.currentIndex) {
                                    if (MainActivity.currentIndex == MainActivity.songList.size() - 1) {
                                        MainActivity.currentIndex = 2;
                                    } else {
                                        MainActivity.currentIndex += 2;
                                        if (MainActivity.songList.size() <= MainActivity.currentIndex) {
                                            MainActivity.currentIndex--;
                                        }
                                    }
                                }
                                if (MainActivity.songList.size() < MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 0;
                                }
                                if (MainActivity.songList.size() == MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 2;
                                }
                            } else {
                                if (MainActivity.songList.size() > MainActivity.currentIndex) {
                                    if (MainActivity.currentIndex == MainActivity.songList.size() - 1) {
                                        MainActivity.currentIndex = 0;
                                    } else {
                                        MainActivity.currentIndex++;
                                    }
                                }
                                if (MainActivity.songList.size() < MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 0;
                                }
                                if (MainActivity.songList.size() == MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 0;
                                }
                            }
                            MainActivity.playCurrent();
                        }
                        if (MainActivity.repeatEnabled.booleanValue()) {
                            return;
                        }
                    }
                    MainActivity.playCurrent();
                }
            });
        } catch (Exception e) {}
        try {
            playerController.setOnPlayListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each time the controller reports play, the service is told to enter the
                    // foreground and then to play, in that order.
                    Intent startForegroundIntent = new Intent(MainActivity.appContext, Music_Service.class);
                    startForegroundIntent.setAction("com.action.startforeground");
                    MainActivity.appContext.startService(startForegroundIntent);
                    Intent startPlayIntent = new Intent(MainActivity.this, Music_Service.class);
                    startPlayIntent.setAction("com.action.play");
                    MainActivity.this.startService(startPlayIntent);
                }
            });
        } catch (Exception e) {}
        try {
            playerController.setOnPauseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent pauseIntent = new Intent(MainActivity.this, Music_Service.class);
                    pauseIntent.setAction("com.action.pause");
                    MainActivity.this.startService(pauseIntent);
                }
            });
        } catch (Exception e) {}
        // When reattaching to a running service, the service is also told to play, so it matches
        // the resumed player.
        if (serviceActive.booleanValue()) {
            Intent startPlayIntent = new Intent(this, Music_Service.class);
            startPlayIntent.setAction("com.action.play");
            startService(startPlayIntent);
        }
        try {

            // Shows a tour of four hints in order (menu, refresh, favorite, equalizer), each after
            // a 500 ms delay, under the sequence id "800".
            ShowcaseConfig config=new ShowcaseConfig();
            config.setDelay(500L);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this,"800");
            sequence.setConfig(config);
            MaterialShowcaseView.Builder menuBuilder=new MaterialShowcaseView.Builder(this);
            menuBuilder.setTarget(openMenuImage);
            menuBuilder.setContentText("Slide right/left to see menus");
            MaterialShowcaseView menuHint=menuBuilder.build();

            MaterialShowcaseView.Builder refreshBuilder=new MaterialShowcaseView.Builder(this);
            refreshBuilder.setTarget(refreshImage);
            refreshBuilder.setContentText("Scan Music Manually");
            MaterialShowcaseView refreshHint=refreshBuilder.build();

            MaterialShowcaseView.Builder favoriteBuilder=new MaterialShowcaseView.Builder(this);
            favoriteBuilder.setTarget(favoriteButton);
            favoriteBuilder.setContentText("Add to Favorite Music");
            MaterialShowcaseView favoriteHint=favoriteBuilder.build();

            MaterialShowcaseView.Builder equalizerBuilder=new MaterialShowcaseView.Builder(this);
            equalizerBuilder.setTarget(openEqualizerImage);
            equalizerBuilder.setContentText("Open Equalizer Play With Music Effects");
            MaterialShowcaseView equalizerHint=equalizerBuilder.build();

            sequence.addSequenceItem(menuHint);
            sequence.addSequenceItem(refreshHint);
            sequence.addSequenceItem(favoriteHint);
            sequence.addSequenceItem(equalizerHint);
            sequence.start();
        }catch (Exception e){}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Sets the shared interstitial flag back to true as the screen closes.
            AdFlags.interstitialEnabled = true;
            // A visible play button is read as the paused state, as in onResume, so only then is
            // the service asked to leave the foreground.
            if (playButton != null && playButton.getVisibility() == View.VISIBLE) {
                Intent stopForegroundIntent = new Intent(this, Music_Service.class);
                stopForegroundIntent.setAction("com.action.stopforeground");
                startService(stopForegroundIntent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // This listener replaces the one set in onCreate while the activity is paused. It has
            // no pause branch for both flags on: it calls playNext then. Repeat only steps the
            // index as onCreate's listener does and plays it; otherwise the current index is
            // replayed.
            MusicPlayer.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (shuffleEnabled.booleanValue() || repeatEnabled.booleanValue()) {
                        if (!shuffleEnabled.booleanValue()) {
                            if (MainActivity.songList.size() > 3) {
                                if (MainActivity.songList.size() > MainActivity.currentIndex) {
                                    if (MainActivity.currentIndex == MainActivity.songList.size() - 1) {
                                        MainActivity.currentIndex = 2;
                                    } else {
                                        MainActivity.currentIndex += 2;
                                        if (MainActivity.songList.size() <= MainActivity.currentIndex) {
                                            MainActivity.currentIndex--;
                                        }
                                    }
                                }
                                if (MainActivity.songList.size() < MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 0;
                                }
                                if (MainActivity.songList.size() == MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 2;
                                }
                            } else {
                                if (MainActivity.songList.size() > MainActivity.currentIndex) {
                                    if (MainActivity.currentIndex == MainActivity.songList.size() - 1) {
                                        MainActivity.currentIndex = 0;
                                    } else {
                                        MainActivity.currentIndex++;
                                    }
                                }
                                if (MainActivity.songList.size() < MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 0;
                                }
                                if (MainActivity.songList.size() == MainActivity.currentIndex) {
                                    MainActivity.currentIndex = 0;
                                }
                            }
                            MainActivity.playCurrent();
                        }
                        // With shuffle on and repeat off, this replays the current index. With
                        // both on it is skipped, and playNext below moves one step instead.
                        if (!repeatEnabled.booleanValue()) {
                            MainActivity.playCurrent();
                        }
                        if (repeatEnabled.booleanValue() && shuffleEnabled.booleanValue()) {
                            playNext();
                            return;
                        }
                        return;
                    }
                    MainActivity.playCurrent();
                }
            });
            // While the pause button is visible, the service is asked to enter the foreground as
            // the activity goes to the background.
            if (pauseButton.getVisibility() == View.VISIBLE) {
                Intent startForegroundIntent = new Intent(this, Music_Service.class);
                startForegroundIntent.setAction("com.action.startforeground");
                startService(startForegroundIntent);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (serviceActive.booleanValue()) {
                // The flag is raised around setCurrentItem, whose page callback comes during the
                // call, if the page changes at all; it is lowered after, so the next swipe counts.
                suppressPageChange = Boolean.valueOf(true);
                viewPager.setCurrentItem(currentIndex);
                suppressPageChange = Boolean.valueOf(false);
                // A visible play button means paused, so the player is put into the matching state
                // before the labels are refreshed.
                if (playButton.getVisibility() == View.VISIBLE) {
                    playerController.pause();
                } else {
                    playerController.play();
                }
                songArtistText.setText(songList.get(currentIndex).getArtist());
                songNameText.setText(songList.get(currentIndex).getTitle());
                songCountText.setText((currentIndex + 1) + "/" + songList.size());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks the star when any stored URI equals songUri, ignoring case, and clears it otherwise.
     * Each non-matching entry clears the star until a match sets it and returns, so the final
     * state is correct for any non-empty list. With no stored favorites the star is left as it
     * was.
     */
    public static void updateFavoriteState(Uri songUri) {
        try {
            List<FavoriteSong> favorites = favoriteStore.getFavorites();
            if (favorites.size() > 0) {
                for (int i = 0; i < favorites.size(); i++) {
                    if (favorites.get(i).getSongUri().equalsIgnoreCase(songUri.toString())) {
                        favoriteButton.setChecked(true);
                        return;
                    }
                    favoriteButton.setChecked(false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rescans the device's audio in the background and compares it with SplashScreen.songs. It
     * collects the differences in removedSongs and addedSongs, which onPostExecute reads to choose
     * between a toast and a dialog.
     */
    class MediaScanTask extends AsyncTask<String, String, String> {
        List<Song> removedSongs = new ArrayList<>();
        List<Song> addedSongs = new ArrayList<>();

        MediaScanTask() {
        }

        @Override
        protected String doInBackground(String... params) {
            ArrayList<Song> resultSongList = new ArrayList<>();
            try {
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
                // Rows come sorted by title, and each row's id is appended to the external audio
                // content URI to form that song's URI.
                Cursor cursor = MainActivity.this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, "title ASC");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        Uri trackUri = Uri.withAppendedPath(uri, "" + id);
                        int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                        int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                        int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                        String title;
                        // A title, album or artist that cannot be read falls back to Unknown, so
                        // the song is not dropped.
                        try {
                            title = cursor.getString(titleColumn);
                        } catch (Exception e) {
                            title = "Unknown";
                        }
                        String albumName;
                        try {
                            albumName = cursor.getString(albumColumn);
                        } catch (Exception e) {
                            albumName = "Unknown";
                        }
                        String artistName;
                        try {
                            artistName = cursor.getString(artistColumn);
                        } catch (Exception e) {
                            artistName = "Unknown";
                        }
                        resultSongList.add(new Song(id, title, artistName, albumName, trackUri));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The new list is published in the static scannedSongs before the comparison.
            MainActivity.scannedSongs = resultSongList;
            // The lists are compared index by index by id, not as sets. Each loop stops at the
            // first index past the end of the other list, because get throws into its catch.
            // Example: old ids 1,2,3 and new ids 1,4,2,3 put 2 and 3 in removedSongs and 4 and 2
            // in addedSongs.
            int i = 0;
            try {
                while (i < SplashScreen.songs.size()) {
                    if (MainActivity.scannedSongs.get(i).getId() != SplashScreen.songs.get(i).getId()) {
                        this.removedSongs.add(SplashScreen.songs.get(i));
                    }
                    i++;
                }
            } catch (Exception e) {
            }
            try {
                for (int i2 = 0; i2 < MainActivity.scannedSongs.size(); i2++) {
                    if (MainActivity.scannedSongs.get(i2).getId() != SplashScreen.songs.get(i2).getId()) {
                        this.addedSongs.add(MainActivity.scannedSongs.get(i2));
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // If neither list has entries, a toast is shown. Otherwise RefreshDialogFragment
                // is shown through the framework fragment manager, unless the activity is
                // finishing.
                if (this.removedSongs.size() == 0 && this.addedSongs.size() == 0) {
                    Toast.makeText(MainActivity.this, "Already Refreshed", Toast.LENGTH_SHORT).show();
                } else {
                    DialogFragment refreshDialog = new RefreshDialogFragment();
                    FragmentManager fm = MainActivity.this.getFragmentManager();
                    if (!MainActivity.this.isFinishing()) {
                        refreshDialog.show(fm, "ShowDialog");
                    }
                }
            } catch (Exception e) {
            }
            // These run after the try, so the loader is hidden and the refresh icon comes back
            // whatever happened above.
            MainActivity.this.refreshLoader.hide();
            MainActivity.this.refreshImage.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(String... text) {
        }

        @Override
        protected void onCancelled(String result) {
        }
    }

    static {
        // Runs when the class is initialized: preset 0, five band levels and an empty scannedSongs
        // until a scan replaces it. The scannedSongs declaration below has no initializer, so it
        // does not overwrite this value.
        presetIndex = 0;
        bandLevels = new int[5];
        scannedSongs = new ArrayList<>();
    }

    public static ArrayList<Song> scannedSongs;
}
