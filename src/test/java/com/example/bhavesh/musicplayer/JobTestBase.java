package com.example.bhavesh.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.host.MediaStoreStandIn;
import com.example.bhavesh.musicplayer.host.PhoneEqualizer;
import com.example.bhavesh.musicplayer.notification.Music_Service;
import com.freetopmusicplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * Starts the app as its launcher would, over a copy of the test songs (by title: Alpha Song, Beta
 * Tune, Delta Wave, Gamma Beat), after resetting the static state a previous test left behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class JobTestBase {
    static final String[] FILES = {"alpha.mp3", "beta.mp3", "gamma.mp3", "delta.mp3"};

    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();
    protected Application app;
    protected File music;
    protected MediaStoreStandIn store;
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;

    @Before
    public void resetAndInstallStore() throws Exception {
        app = RuntimeEnvironment.getApplication();
        music = temporaryFolder.newFolder("music");
        for (String name : FILES) {
            try (InputStream in = getClass().getResourceAsStream("/music/" + name)) {
                Files.copy(in, new File(music, name).toPath());
            }
        }
        store = MediaStoreStandIn.install(music);
        SplashScreen.songs.clear();
        SplashScreen.songTask = null;
        SplashScreen.songList = new ArrayList<>();
        MainActivity.songList = new ArrayList<>();
        MainActivity.repeatEnabled = MainActivity.shuffleEnabled = Boolean.TRUE;
        MainActivity.serviceActive = MainActivity.equalizerEnabled = MainActivity.suppressPageChange = Boolean.FALSE;
        MainActivity.currentIndex = 0;
        MainActivity.presetIndex = 0;
        MusicPlayer.mediaPlayer = null;
        EqualizerFragment.equalizer = null;
        EqualizerFragment.bassBoost = null;
        EqualizerFragment.virtualizer = null;
        EqualizerFragment.loudnessEnhancer = null;
        EqualizerFragment.presetReverb = null;
        FavoriteFragment.favorites.clear();
        AdManager.exitAd = null;
        PhoneEqualizer.bands = 5;
    }

    /** Grants storage, launches SplashScreen and follows it to MainActivity. */
    protected MainActivity start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashScreen.class);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        Intent next = com.example.bhavesh.musicplayer.host.RunApp.nextStartedActivity(splash);
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup().windowFocusChanged(true);
        main = mainController.get();
        idle(0);
        return main;
    }

    /** Presses play; the player service that press starts marks itself active. */
    protected void pressPlay() {
        click(R.id.play_button);
        Robolectric.buildService(Music_Service.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        idle(0);
    }

    /** Runs the main looper with the clock moved on by ms. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected <T extends View> T view(int id) {
        return main.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        idle(0);
    }

    /** Opens a screen as the user does: the menu button, then the pane's entry. */
    protected void open(int entry) {
        click(R.id.open_menu_image);
        click(entry);
    }

    protected static View row(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /** Each row of a list as the texts of its views ids, joined by "|", e.g. "my_list|2". */
    protected static List<String> rows(ListView list, int... ids) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = row(list, i);
            StringJoiner texts = new StringJoiner("|");
            for (int id : ids) {
                texts.add(((TextView) v.findViewById(id)).getText());
            }
            out.add(texts.toString());
        }
        return out;
    }

    protected static void tap(ListView list, int pos) {
        row(list, pos).performClick();
        idle(0);
    }

    /**
     * Holds a finger on a shown row until it counts as a long press, then lets go; returns the row
     * menu it opens (the latest one, if it opens none).
     */
    protected PopupMenu longPress(ListView list, int pos) {
        View row = list.getChildAt(pos - list.getFirstVisiblePosition());
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() / 2f;
        float y = at[1] + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        finger(MotionEvent.ACTION_DOWN, t, x, y);
        idle(ViewConfiguration.getLongPressTimeout() * 2);
        finger(MotionEvent.ACTION_UP, t, x, y);
        idle(0);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /** Sends one touch event of a gesture that began at down, through the window. */
    private void finger(int action, long down, float x, float y) {
        main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** Shown song name, artist and count, e.g. "Beta Tune|Ann|2/4". */
    protected String shown() {
        return text(R.id.song_name) + "|" + text(R.id.song_artist) + "|" + text(R.id.count_song);
    }

    /**
     * Presses a view at one point across its track (its width less padding), drags a finger to
     * another and lets go there, a frame apart: a seek bar's drag or a carousel's swipe.
     */
    protected void drag(View view, float from, float to) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int track = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        float x0 = at[0] + view.getPaddingLeft() + track * from;
        float x1 = at[0] + view.getPaddingLeft() + track * to;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        finger(MotionEvent.ACTION_DOWN, t, x0, y);
        idle(20);
        finger(MotionEvent.ACTION_MOVE, t, (x0 + x1) / 2, y);
        idle(20);
        finger(MotionEvent.ACTION_MOVE, t, x1, y);
        idle(20);
        finger(MotionEvent.ACTION_UP, t, x1, y);
        idle(0);
    }
}
