/*
 * Drives MainActivity, the splash, the exit screen and the player service path through Robolectric
 * the way a user would: clicks, drags and idling, then reading back on-screen text, drawables and
 * the static state held by MainActivity, SplashScreen and MusicPlayer. After start() four songs
 * are loaded in title order and Beta Tune (index 1) is shown, which shown() reports as
 * "title|artist|n/4". Service traffic is seen as the queue of intents the app started. services()
 * drains that queue, so each call returns only the actions sent since the previous call, and tests
 * call it once to clear the queue before the step they check.
 */
package com.example.bhavesh.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.example.bhavesh.musicplayer.database.FavoriteSong;
import com.example.bhavesh.musicplayer.host.RunApp;
import com.example.bhavesh.musicplayer.notification.Music_Service;
import com.freetopmusicplayer.videoplayer.R;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The main player screen's jobs, driven as a user would. */
public class PlayerJobsTest extends JobTestBase {

    @Test
    public void startLoadsSongsByTitleAndShowsTheSecond() throws Exception {
        start();
        List<String> titles = new ArrayList<>();
        // Songs are sorted by title, so Delta Wave comes before Gamma Beat: index 2 is Delta and
        // index 3 is Gamma throughout these tests.
        for (Song song : SplashScreen.songs) {
            titles.add(song.getTitle());
        }
        assertEquals("[Alpha Song, Beta Tune, Delta Wave, Gamma Beat]", titles.toString());
        assertEquals("Beta Tune|Ann|2/4", shown());
    }

    @Test
    public void leavingTheSplashWhileSongsLoadStillOpensThePlayerWithThem() throws Exception {
        // The permission is granted first, so the splash skips the request and goes straight to
        // loading.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class);
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, launch).setup();
        // Sending the splash to the background and back while it loads must not lose the pending
        // launch: nothing has started yet at the next line, and a MainActivity intent still
        // follows.
        splash.pause().stop().restart().start().resume();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        mainController = Robolectric.buildActivity(MainActivity.class, RunApp.nextStartedActivity(splash.get())).setup();
        main = mainController.get();
        idle(0);
        assertEquals("Beta Tune|Ann|2/4", shown());
    }

    @Test
    public void startWaitsForTheStoragePermission() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashScreen.class);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        // Without the permission the splash first asks for it, with request code 1, which the
        // result delivered below must echo.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertEquals(1, shadowOf(splash).getLastRequestedPermission().requestCode);
        // Three seconds of idling without a grant shows that loading and the launch of
        // MainActivity are both held back, not just delayed.
        idle(3000);
        assertTrue(SplashScreen.songs.isEmpty());
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The result is delivered by hand with the same code 1; only after it is MainActivity
        // started with all four songs present.
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent next = RunApp.nextStartedActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, SplashScreen.songs.size());
    }

    @Test
    public void playAndPauseDriveThePlayerButtonsAndService() throws Exception {
        start();
        // Drains the intents left over from start, so the list asserted below holds only what the
        // play click sent.
        services();
        click(R.id.play_button);
        assertTrue(MusicPlayer.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, view(R.id.pause_button).getVisibility());
        assertEquals(View.GONE, view(R.id.play_button).getVisibility());
        // The first play sends two actions in this order, startforeground then play; the pause
        // below sends only pause.
        assertEquals("[com.action.startforeground, com.action.play]", services().toString());

        click(R.id.pause_button);
        assertFalse(MusicPlayer.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, view(R.id.play_button).getVisibility());
        assertEquals(View.GONE, view(R.id.pause_button).getVisibility());
        assertEquals("[com.action.pause]", services().toString());
    }

    @Test
    public void nextAndPreviousWrapAround() throws Exception {
        start();
        // From index 1 the forward button steps to 2 and then 3, then wraps from 3 to 0; the
        // reverse button wraps from 0 to 3 and steps back to 2.
        click(R.id.forword_button);
        assertEquals("Delta Wave|Cy|3/4", shown());
        click(R.id.forword_button);
        assertEquals("Gamma Beat|Bob|4/4", shown());
        click(R.id.forword_button);
        assertEquals("Alpha Song|Ann|1/4", shown());
        click(R.id.revers_button);
        assertEquals("Gamma Beat|Bob|4/4", shown());
        click(R.id.revers_button);
        assertEquals("Delta Wave|Cy|3/4", shown());
    }

    @Test
    public void repeatAndShuffleTogglesAndWhatCompletionDoes() throws Exception {
        start();
        ImageView repeat = view(R.id.repeat_button);
        ImageView shuffle = view(R.id.shuffle_button);
        // Drawable and flag run opposite ways: one click shows the "_on" drawable while the flag
        // turns false, and a second click restores the plain drawable with the flag true.
        assertEquals(R.drawable.repeat_active, resId(repeat));
        click(R.id.repeat_button);
        assertEquals(R.drawable.repeat_active_on, resId(repeat));
        assertFalse(MainActivity.repeatEnabled);
        click(R.id.shuffle_button);
        assertEquals(R.drawable.shuffle_active_on, resId(shuffle));
        assertFalse(MainActivity.shuffleEnabled);
        click(R.id.repeat_button);
        click(R.id.shuffle_button);
        assertEquals(R.drawable.repeat_active, resId(repeat));
        assertEquals(R.drawable.shuffle_active, resId(shuffle));
        assertTrue(MainActivity.repeatEnabled && MainActivity.shuffleEnabled);

        // Both on: the service is told to pause and the song stays.
        assertTrue(completeBeta(true, true).contains("com.action.pause"));
        // completeBeta moves back to index 1 itself, so each case starts from Beta Tune wherever
        // the previous case left off.
        assertEquals("Beta Tune|Ann|2/4", shown());
        // Repeat only: index 1 steps by two.
        assertFalse(completeBeta(true, false).contains("com.action.pause"));
        assertEquals("Gamma Beat|Bob|4/4", shown());
        // Shuffle only, or neither: the same song again.
        completeBeta(false, true);
        assertEquals("Beta Tune|Ann|2/4", shown());
        completeBeta(false, false);
        assertEquals("Beta Tune|Ann|2/4", shown());
        // Repeat only, with the player screen in the background: the same step, once.
        mainController.pause();
        completeBeta(true, false);
        assertEquals("Gamma Beat|Bob|4/4", shown());
    }

    @Test
    public void repeatInATwoSongListMovesToTheOtherSong() throws Exception {
        start();
        pressPlay();
        click(R.id.shuffle_button); // repeat only
        open(R.id.home_albums);
        ListView albums = view(R.id.album_listview);
        // rows() returns the album names, so album "Second" is found by its name, not by a fixed
        // position.
        tap(albums, rows(albums, R.id.artist_name_albumlayout).indexOf("Second"));
        tap(view(R.id.artist_gridview), 0);
        // The tapped album plays a two-song list. Each 5000 ms idle outlasts a song, and with
        // repeat on every completion switches to the other song.
        assertEquals("Beta Tune|Ann|1/2", shown());
        idle(5000);
        assertEquals("Gamma Beat|Bob|2/2", shown());
        idle(5000);
        assertEquals("Beta Tune|Ann|1/2", shown());
    }

    @Test
    public void seekBarAndRunTimeFollowThePlayingSong() throws Exception {
        start();
        // The test songs last about four seconds, and before play the run time shows 0:00.
        assertEquals("0:04", text(R.id.total_time));
        assertEquals("0:00", text(R.id.run_time));
        click(R.id.play_button);
        idle(2100);
        assertEquals("0:02", text(R.id.run_time));
        int progress = ((SeekBar) view(R.id.seekBar)).getProgress();
        // Progress is a 0..100 share of the duration: 2.1 s of about 4 s is near 52, and the range
        // leaves room for an update that trails playback.
        assertTrue("progress " + progress, progress >= 45 && progress <= 52);
        idle(1000);
        assertEquals("0:03", text(R.id.run_time));
        assertTrue(((SeekBar) view(R.id.seekBar)).getProgress() > progress);

        // Dragged back to a quarter while playing, then to three quarters while paused.
        int quarter = MusicPlayer.mediaPlayer.getDuration() / 4;
        // Dragging from 60% to 25% of the bar seeks to a quarter of the duration, about 1 s,
        // within 50 ms, and the run time follows at once as 0:01.
        drag(view(R.id.seekBar), 0.6f, 0.25f);
        assertEquals(quarter, MusicPlayer.mediaPlayer.getCurrentPosition(), 50);
        assertEquals("0:01", text(R.id.run_time));
        idle(1000);
        assertEquals("0:02", text(R.id.run_time));
        click(R.id.pause_button);
        // While paused, a seek still moves the player, to three quarters or about 3 s, and updates
        // the run time without playback.
        drag(view(R.id.seekBar), 0.5f, 0.75f);
        assertEquals(3 * quarter, MusicPlayer.mediaPlayer.getCurrentPosition(), 50);
        assertEquals("0:03", text(R.id.run_time));
    }

    @Test
    public void carouselSwipeSelectsTheNextSong() throws Exception {
        start();
        click(R.id.forword_button);
        assertEquals("Delta Wave|Cy|3/4", shown());
        // A right-to-left drag on the carousel is a swipe to the next page, so Delta (index 2)
        // moves to Gamma (index 3).
        drag(view(R.id.ultra_viewpager), 0.8f, 0.2f);
        assertEquals("Gamma Beat|Bob|4/4", shown());
        // Back on the player screen while the service plays, a swipe still moves on.
        pressPlay();
        // Pausing and resuming while the service plays re-enters the screen. The swipe must still
        // select the next song, wrapping from Gamma (3) to Alpha (0).
        mainController.pause().resume();
        drag(view(R.id.ultra_viewpager), 0.8f, 0.2f);
        assertEquals("Alpha Song|Ann|1/4", shown());
    }

    @Test
    public void pagePositionMapsToSongIndex() throws Exception {
        start();
        UltraViewPager pager = view(R.id.ultra_viewpager);
        // The looping carousel reports page 800 + index when set, and 799 or 804 for a swipe past
        // the first or the last song.
        pager.setCurrentItem(802);
        // Index is the page minus 800, wrapped over four songs: 802 gives 2, 800 gives 0, 799
        // wraps to 3 and 804 wraps to 0.
        assertPage(802, 2);
        pager.setCurrentItem(800);
        assertPage(800, 0);
        drag(pager, 0.2f, 0.8f);
        assertPage(799, 3);
        drag(pager, 0.8f, 0.2f);
        assertPage(804, 0);
    }

    private void assertPage(int page, int index) {
        // idle(0) lets the page-change handling run before the index and the n/4 counter are read.
        idle(0);
        assertEquals("page " + page, index, MainActivity.currentIndex);
        assertEquals((index + 1) + "/4", text(R.id.count_song));
    }

    @Test
    public void favouriteToggleIsStoredClearedAndRestored() throws Exception {
        start();
        ShineButton favorite = view(R.id.favorite_button);
        // Favourites are stored by the song's URI string, so the expected list is built from Beta
        // Tune's URI.
        String beta = SplashScreen.songs.get(1).getUri().toString();
        click(R.id.favorite_button);
        assertEquals("[" + beta + "]", favorites().toString());
        click(R.id.favorite_button);
        assertEquals("[]", favorites().toString());

        // The song is left checked on Beta. Moving to Delta must show it unchecked, and moving
        // back must read the stored state again and show it checked.
        click(R.id.favorite_button);
        click(R.id.forword_button);
        assertFalse(checked(favorite));
        click(R.id.revers_button);
        assertTrue(checked(favorite));
    }

    /** The button shows checked in red, unchecked in grey. */
    private static boolean checked(ShineButton button) {
        // PorterDuffColorFilter equality compares colour and mode, so any other colour, or no
        // filter at all, counts as unchecked.
        return new PorterDuffColorFilter(0xFFE53935, PorterDuff.Mode.SRC_ATOP).equals(button.getColorFilter());
    }

    @Test
    public void shareSendsTheCurrentSongsUri() throws Exception {
        start();
        // Clears activities started earlier, so the next one read is the chooser from the share
        // click.
        shadowOf(main).clearNextStartedActivities();
        click(R.id.share_song_image);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The shared stream is the URI at index 1, the song shown after start.
        assertEquals(SplashScreen.songs.get(1).getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backOpensThePaneThenTheExitScreen() throws Exception {
        start();
        ResideLayout pane = view(R.id.reside_layout);
        // The equalizer goes on the back stack: Back returns from it to the menu.
        click(R.id.open_equlizer_butten_image);
        shadowOf(main).clearNextStartedActivities();
        main.onBackPressed();
        idle(0);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.My_Container_1_ID) instanceof HomeFragment);
        assertFalse(main.isFinishing());
        // Nothing left to pop: Back opens the pane, and with the pane open goes to the exit.
        pane.closePane();
        main.onBackPressed();
        assertTrue(pane.isOpen());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Intent exitIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), exitIntent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        // Drains earlier service intents, so the next one read is the stop sent by the exit
        // button.
        services();
        exit.findViewById(R.id.exit_button).performClick();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(Music_Service.class.getName(), stop.getComponent().getClassName());
        assertEquals("com.action.stopforeground", stop.getAction());
        assertTrue(exit.isFinishing());

        // A second ExitActivity built from the same intent tests Cancel, which starts MainActivity
        // again.
        ExitActivity cancel = Robolectric.buildActivity(ExitActivity.class, exitIntent).setup().get();
        cancel.findViewById(R.id.cancel_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(cancel).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rescanSaysAlreadyRefreshedOrShowsTheRefreshDialog() throws Exception {
        start();
        // The files have not changed since start, so this rescan finds nothing new and only shows
        // a toast.
        rescan();
        assertEquals("Already Refreshed", ShadowToast.getTextOfLatestToast());
        assertNull(main.getFragmentManager().findFragmentByTag("ShowDialog"));

        // Copying alpha.mp3 as extra.mp3 adds a fifth file, so the next rescan finds a change and
        // opens the dialog tagged ShowDialog.
        Files.copy(new File(music, "alpha.mp3").toPath(), new File(music, "extra.mp3").toPath());
        rescan();
        assertTrue(main.getFragmentManager().findFragmentByTag("ShowDialog") instanceof RefreshDialogFragment);
    }

    /** Sets the two flags by their buttons, plays Beta Tune to its end; returns the service actions. */
    private List<String> completeBeta(boolean repeat, boolean shuffle) {
        // Each click flips a flag, so a button is clicked only when its flag differs from the
        // wanted value.
        if (MainActivity.repeatEnabled != repeat) {
            click(R.id.repeat_button);
        }
        if (MainActivity.shuffleEnabled != shuffle) {
            click(R.id.shuffle_button);
        }
        // Four forward clicks at most reach index 1 from anywhere in the four-song list, and the
        // bound ends the loop even if index 1 is never reached.
        for (int i = 0; i < 4 && MainActivity.currentIndex != 1; i++) {
            click(R.id.forword_button);
        }
        // Drains earlier actions, so the returned list holds only what the play and the completion
        // sent.
        services();
        click(R.id.play_button);
        // 5000 ms outlasts the song of about four seconds, so completion runs within this idle.
        idle(5000);
        return services();
    }

    private void rescan() throws InterruptedException {
        click(R.id.refresh_song_image);
        // Polls up to 300 times, each a real 10 ms sleep plus idle(10), until the progress view
        // R.id.refresh is GONE; after that the refresh button must be visible again.
        for (int i = 0; i < 300 && view(R.id.refresh).getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(View.VISIBLE, view(R.id.refresh_song_image).getVisibility());
    }

    private static int resId(ImageView image) {
        // Robolectric records which resource a drawable was created from, which identifies the
        // icon state.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private List<String> services() {
        List<String> actions = new ArrayList<>();
        // getNextStartedService removes each intent it returns, so the loop empties the queue and
        // an immediate second call returns an empty list.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            actions.add(i.getAction());
        }
        return actions;
    }

    private static List<String> favorites() {
        List<String> uris = new ArrayList<>();
        for (FavoriteSong song : MainActivity.favoriteStore.getFavorites()) {
            uris.add(song.getSongUri());
        }
        return uris;
    }
}
