/*
 * Drives the app's list screens end to end under Robolectric, over a library of four songs: Alpha
 * Song and Beta Tune by Ann, Gamma Beat by Bob and Delta Wave by Cy, with Beta Tune and Gamma Beat
 * in album Second. Each test calls start() first, moves between screens through the menu pane, and
 * reads results from the fragment in the main container and from the shown song line. It also
 * reads static state the app keeps: SplashScreen.songs, the favourite and playlist stores,
 * MusicPlayer.mediaPlayer and MainActivity.slidingLayout. Row menus are driven through
 * Robolectric's PopupMenu shadow and their dialogs through ShadowDialog, and the write-settings
 * grant is switched before the ringtone and delete actions.
 */
package com.example.bhavesh.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.database.FavoriteSong;
import com.example.bhavesh.musicplayer.database.PlaylistEntry;
import com.freetopmusicplayer.videoplayer.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The list screens reached from the menu pane, and the song actions of their row menus. */
public class ScreenJobsTest extends JobTestBase {

    /**
     * Looks up the fragment in the main container only after idle(0), so each check reads the
     * screen that follows the last click or tap.
     */
    private Fragment shownFragment() {
        idle(0);
        return main.getFragmentManager().findFragmentById(R.id.My_Container_1_ID);
    }

    private ListView list(int id) {
        return shownFragment().getView().findViewById(id);
    }

    /**
     * Text of the TextView with the given id inside row pos, for lists whose rows carry more than
     * one label.
     */
    private static String cell(ListView list, int pos, int id) {
        return ((TextView) row(list, pos).findViewById(id)).getText().toString();
    }

    /**
     * Calls the menu's own click listener with the item, as a tap on it would, then idles so that
     * the item's dialog or change is in place before the test reads it.
     */
    private static void choose(PopupMenu menu, int item) {
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
        idle(0);
    }

    /**
     * Sets the app-op mode for this app's uid and package; MODE_ERRORED stands for a refused
     * grant, MODE_ALLOWED for a given one.
     */
    private void allowWriteSettings(boolean allowed) {
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
                android.os.Process.myUid(), app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /**
     * Linear search of the loaded library by exact title; null when no song has it, which the
     * delete tests use to prove that a song is gone.
     */
    private Song song(String title) {
        for (Song s : SplashScreen.songs) {
            if (s.getTitle().equals(title)) {
                return s;
            }
        }
        return null;
    }

    /**
     * The third part of the shown line counts within the list played from, e.g. "3/4" from all
     * songs but "2/2" from album Second. A tap must also close the menu pane, whereas a long press
     * leaves it open.
     */
    private void assertPlaying(String shown) {
        assertEquals(shown, shown());
        assertTrue(MusicPlayer.mediaPlayer.isPlaying());
        assertFalse(MainActivity.slidingLayout.isOpen());
    }

    @Test
    public void menuPaneOpensEachScreenAndTheMenuButtonReturnsToIt() throws Exception {
        start();
        click(R.id.open_menu_image);
        assertTrue(MainActivity.slidingLayout.isOpen());
        assertTrue(shownFragment() instanceof HomeFragment);
        int[] entries = {R.id.home_songs, R.id.home_albums, R.id.home_artists, R.id.home_playlists,
                R.id.home_favorites, R.id.home_search};
        Class<?>[] screens = {SongsFragment.class, AlbumListFragment.class, ArtistListFragment.class,
                PlaylistFragment.class, FavoriteFragment.class, SearchFragment.class};
        // entries and screens are paired by index, so both arrays must keep the same length and
        // order. After each screen the menu button must bring back HomeFragment.
        for (int i = 0; i < entries.length; i++) {
            shownFragment().getView().findViewById(entries[i]).performClick();
            assertEquals(screens[i], shownFragment().getClass());
            click(R.id.open_menu_image);
            assertTrue(shownFragment() instanceof HomeFragment);
        }
    }

    @Test
    public void songsListShowsAllByTitleAndTapPlays() throws Exception {
        start();
        pressPlay();
        open(R.id.home_songs);
        ListView songs = list(R.id.song);
        // Rows come sorted by title, so position 2 is Delta Wave.
        assertEquals(Arrays.asList("Alpha Song", "Beta Tune", "Delta Wave", "Gamma Beat"), rows(songs, R.id.song_name_albumlayout));
        tap(songs, 2);
        // Delta Wave is 3 of the 4 songs in this list.
        assertPlaying("Delta Wave|Cy|3/4");
    }

    /** The album screen's rows as album=count, sorted. */
    private List<String> albumRows() {
        ListView albums = list(R.id.album_listview);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < albums.getAdapter().getCount(); i++) {
            rows.add(cell(albums, i, R.id.artist_name_albumlayout) + "=" + cell(albums, i, R.id.count_num_of_song));
        }
        // The adapter's order is not asserted, so rows are sorted before comparing.
        Collections.sort(rows);
        return rows;
    }

    /** Long-presses a row of a song list: its menu opens, and nothing plays or moves. */
    private PopupMenu menuOf(ListView songs, int pos) {
        // The shown line is read before the long press, so the check proves that the press neither
        // played nor moved to another song.
        String before = shown();
        PopupMenu menu = longPress(songs, pos);
        assertTrue(shadowOf(menu).isShowing());
        assertEquals(before, shown());
        assertTrue(MainActivity.slidingLayout.isOpen());
        return menu;
    }

    @Test
    public void albumsShowCountsAndOpenTheirSongs() throws Exception {
        start();
        pressPlay();
        open(R.id.home_albums);
        // Counts per album: Second holds two songs, First and Third one each.
        assertEquals(Arrays.asList("First=1", "Second=2", "Third=1"), albumRows());
        ListView albums = list(R.id.album_listview);
        // Taps by the index of the name, because the row order of albums is not fixed by the test.
        tap(albums, rows(albums, R.id.artist_name_albumlayout).indexOf("Second"));
        assertTrue(shownFragment() instanceof AlbumSongsFragment);
        ListView songs = list(R.id.artist_gridview);
        assertEquals(Arrays.asList("Beta Tune", "Gamma Beat"), rows(songs, R.id.artist_textView));
        // Only checks that a long press opens a menu here; dismissing it keeps the tap below
        // working on the list.
        menuOf(songs, 0).dismiss();
        tap(songs, 1);
        assertPlaying("Gamma Beat|Bob|2/2");
    }

    @Test
    public void albumsFollowTheLibraryAfterARefresh() throws Exception {
        // Moves two files out of the music folder before start(), so the first load sees only Beta
        // Tune and Gamma Beat, both in Second.
        File aside = temporaryFolder.newFolder();
        for (String name : new String[]{"alpha.mp3", "delta.mp3"}) {
            Files.move(new File(music, name).toPath(), new File(aside, name).toPath());
        }
        start();
        open(R.id.home_albums);
        assertEquals(Arrays.asList("Second=2"), albumRows());
        for (String name : new String[]{"alpha.mp3", "delta.mp3"}) {
            Files.move(new File(aside, name).toPath(), new File(music, name).toPath());
        }
        main.restartApp(); // what the refresh dialog's Refresh does
        // restartApp must launch SplashScreen, which reloads the library and so picks up the files
        // moved back.
        assertEquals(SplashScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        start();
        open(R.id.home_albums);
        assertEquals(Arrays.asList("First=1", "Second=2", "Third=1"), albumRows());
    }

    @Test
    public void artistsOpenTheirSongs() throws Exception {
        start();
        pressPlay();
        open(R.id.home_artists);
        ListView artists = list(R.id.album_listview);
        List<String> names = rows(artists, R.id.artist_name_albumlayout);
        // The artists' order is not fixed, so a sorted copy is compared while names keeps the
        // screen order for the tap.
        List<String> sorted = new ArrayList<>(names);
        Collections.sort(sorted);
        assertEquals(Arrays.asList("Ann", "Bob", "Cy"), sorted);
        tap(artists, names.indexOf("Ann"));
        assertTrue(shownFragment() instanceof ArtistSongsFragment);
        ListView songs = list(R.id.artist_gridview);
        assertEquals(Arrays.asList("Alpha Song", "Beta Tune"), rows(songs, R.id.artist_textView));
        menuOf(songs, 1).dismiss();
        tap(songs, 0);
        // Alpha Song is 1 of Ann's 2 songs.
        assertPlaying("Alpha Song|Ann|1/2");
    }

    @Test
    public void favouritesListShowsArtistsAndRemoves() throws Exception {
        start();
        // The favourite button adds the song on show, Beta Tune; Delta Wave is then added straight
        // through the store.
        click(R.id.favorite_button);
        MainActivity.favoriteStore.addFavorite(new FavoriteSong(song("Delta Wave").getUri().toString()));
        open(R.id.home_favorites);
        ListView favs = list(R.id.song);
        assertEquals(Arrays.asList("Beta Tune", "Delta Wave"), rows(favs, R.id.song_name_favorite));
        assertEquals(Arrays.asList("Ann", "Cy"), rows(favs, R.id.artist_name_favorite));
        // Deleting row 0 removes Beta Tune from the list and from the favourite store, leaving
        // only Delta Wave's URI.
        choose(longPress(favs, 0), R.id.action_delete);
        // The list is fetched again from the screen after the action instead of reusing the
        // earlier view.
        favs = list(R.id.song);
        assertEquals(Arrays.asList("Delta Wave"), rows(favs, R.id.song_name_favorite));
        List<FavoriteSong> stored = MainActivity.favoriteStore.getFavorites();
        assertEquals(1, stored.size());
        assertEquals(song("Delta Wave").getUri().toString(), stored.get(0).getSongUri());
    }

    @Test
    public void searchFiltersByTitleIgnoringCaseAndTapPlays() throws Exception {
        start();
        pressPlay();
        open(R.id.home_search);
        SearchView search = shownFragment().getView().findViewById(R.id.search);
        ListView results = list(R.id.search_listview);
        // With submit false the filter must follow the text as typed; "TUNE" matches Beta Tune
        // regardless of case.
        search.setQuery("TUNE", false);
        assertEquals(Arrays.asList("Beta Tune"), rows(results, R.id.song_name_albumlayout));
        search.setQuery("", false);
        // An empty query brings back all four songs.
        assertEquals(4, results.getAdapter().getCount());
        tap(results, 2);
        assertPlaying("Delta Wave|Cy|3/4");
        // Tapping a search result also returns to the home screen.
        assertTrue(shownFragment() instanceof HomeFragment);
    }

    @Test
    public void detailsShowNumberSizeAndPath() throws Exception {
        start();
        open(R.id.home_songs);
        // Row 0 is Alpha Song, file alpha.mp3, so its number shows as "1".
        choose(longPress(list(R.id.song), 0), R.id.action_details);
        Dialog details = ShadowDialog.getLatestDialog();
        File alpha = new File(music, "alpha.mp3");
        assertEquals("1", ((TextView) details.findViewById(R.id.song_no)).getText().toString());
        // Bytes are first cut to whole KiB by integer division, then divided by 1024: 1,572,864
        // bytes give 1536 KiB and "1.50 MB", and 1,049,599 bytes give 1024 KiB and "1.00 MB".
        assertEquals(String.format("%.2f MB", (float) (alpha.length() / 1024) / 1024),
                ((TextView) details.findViewById(R.id.file_size)).getText().toString());
        assertEquals(alpha.getPath(), ((TextView) details.findViewById(R.id.file_path)).getText().toString());
    }

    private int ringtoneFlag(Song s) {
        // Reads the is_ringtone column of the song's own media row, 1 once the ringtone action has
        // marked it.
        try (Cursor c = app.getContentResolver().query(s.getUri(), new String[]{"is_ringtone"}, null, null, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void ringtoneMarksTheRowAndSetsTheDefault() throws Exception {
        start();
        allowWriteSettings(true);
        open(R.id.home_songs);
        choose(longPress(list(R.id.song), 2), R.id.action_set_ringtone);
        Song delta = song("Delta Wave");
        assertEquals(1, ringtoneFlag(delta));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone must point at Delta Wave's media row, so its id is compared with
        // the song's.
        assertEquals(delta.getId(), ContentUris.parseId(ringtone));
    }

    @Test
    public void deleteRemovesFileRowsAndSongButNotThePlayingOne() throws Exception {
        start();
        allowWriteSettings(true);
        Song gamma = song("Gamma Beat");
        String uri = gamma.getUri().toString();
        // Gamma Beat is put in a playlist and in favourites, so the delete must clear both stores
        // as well as the file.
        MainActivity.playlistStore.addPlaylistEntry(new PlaylistEntry("mix", uri));
        MainActivity.favoriteStore.addFavorite(new FavoriteSong(uri));
        // The artists screen is shown once before the deletion, so the final check covers a screen
        // already built with Bob.
        open(R.id.home_artists);
        open(R.id.home_songs);
        ListView songs = list(R.id.song);
        // Row 1 is Beta Tune, the song on show, whose third menu item is disabled; row 3, Gamma
        // Beat, has it enabled.
        assertFalse(menuOf(songs, 1).getMenu().getItem(2).isEnabled());
        PopupMenu menu = menuOf(songs, 3);
        assertTrue(menu.getMenu().getItem(2).isEnabled());
        choose(menu, R.id.action_delete);
        // Confirms in the delete dialog; idle(0) then lets the removal finish before the checks.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_delete_btn).performClick();
        idle(0);
        assertFalse(new File(music, "gamma.mp3").exists());
        assertTrue(MainActivity.playlistStore.getAllPlaylists().isEmpty());
        assertTrue(MainActivity.favoriteStore.getFavorites().isEmpty());
        assertNull(song("Gamma Beat"));
        assertEquals(3, SplashScreen.songs.size());
        // With the row gone from the media store, the app can no longer resolve the song's URI to
        // a path.
        assertNull(MainActivity.getFilePathFromUri(app, gamma.getUri()));
        // Bob had only that song: the artists screen drops him.
        open(R.id.home_artists);
        List<String> artists = rows(list(R.id.album_listview), R.id.artist_name_albumlayout);
        Collections.sort(artists);
        assertEquals(Arrays.asList("Ann", "Cy"), artists);
    }

    @Test
    public void deleteDialogsCloseWhenTheScreenIsRecreated() throws Exception {
        start();
        MainActivity.playlistStore.addPlaylistEntry(new PlaylistEntry("mix", song("Gamma Beat").getUri().toString()));
        open(R.id.home_songs);
        choose(longPress(list(R.id.song), 3), R.id.action_delete);
        // Recreating the activity while the delete dialog is open must leave no dialog fragment
        // under the tag checked.
        main = mainController.recreate().get();
        idle(0);
        assertTrue(main.getFragmentManager().findFragmentByTag("") == null);
        open(R.id.home_playlists);
        longPress(list(R.id.playlist_listview), 0);
        main = mainController.recreate().get();
        idle(0);
        assertTrue(main.getFragmentManager().findFragmentByTag("") == null);
        // No delete was confirmed before either recreation, so the file and the playlist entry
        // both remain.
        assertTrue(new File(music, "gamma.mp3").exists());
        assertEquals(1, MainActivity.playlistStore.getAllPlaylists().size());
    }

    @Test
    public void withoutWriteSettingsRingtoneOnlyMarksAndDeleteOnlyAsks() throws Exception {
        start();
        // Refuses the write-settings grant for the rest of this test.
        allowWriteSettings(false);
        open(R.id.home_songs);
        ListView songs = list(R.id.song);
        choose(longPress(songs, 2), R.id.action_set_ringtone);
        assertEquals(1, ringtoneFlag(song("Delta Wave")));
        // Without the grant the row is still marked, but no default ringtone is set; the app opens
        // the write-settings screen instead.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        choose(longPress(songs, 3), R.id.action_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_delete_btn).performClick();
        idle(0);
        // Confirming the delete only asks for the grant again: the file stays and all four songs
        // remain loaded.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(new File(music, "gamma.mp3").exists());
        assertEquals(4, SplashScreen.songs.size());
    }

    @Test
    public void vanishedFileIsDroppedFromFavouritesAndDetailsSaySo() throws Exception {
        start();
        click(R.id.favorite_button);
        // The file disappears after the library was loaded, so Beta Tune is still listed at row 1.
        assertTrue(new File(music, "beta.mp3").delete());
        open(R.id.home_songs);
        choose(longPress(list(R.id.song), 1), R.id.action_details);
        // Details on a song whose file is gone show a toast instead of a dialog.
        assertEquals("File path not found", ShadowToast.getTextOfLatestToast());
        open(R.id.home_favorites);
        // Opening favourites drops Beta Tune, the entry whose file vanished, both from the list
        // and from the store.
        assertEquals(0, list(R.id.song).getAdapter().getCount());
        assertTrue(MainActivity.favoriteStore.getFavorites().isEmpty());
    }
}
