/*
 * Drives the playlist screens, the add-to-playlist row menus, the equalizer fragment and
 * Music_Service, then checks the stores behind them: MainActivity.playlistStore and favoriteStore
 * as the app sees them, and PlaylistDatabase and FavoriteDatabase used directly. Dialogs are
 * reached through ShadowDialog's latest dialog and searched with find and showsText, which walk
 * the view tree depth first. Music_Service is built by Robolectric but gets no intents by itself,
 * so deliver passes what the app queued to onStartCommand, and notified reads the posted
 * notification's expanded layout back as "title|artist".
 */
package com.example.bhavesh.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.database.FavoriteDatabase;
import com.example.bhavesh.musicplayer.database.FavoriteSong;
import com.example.bhavesh.musicplayer.database.PlaylistDatabase;
import com.example.bhavesh.musicplayer.database.PlaylistEntry;
import com.example.bhavesh.musicplayer.host.MediaStoreStandIn;
import com.example.bhavesh.musicplayer.host.PhoneEqualizer;
import com.example.bhavesh.musicplayer.notification.Music_Service;
import com.freetopmusicplayer.videoplayer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Playlists, add-to-playlist menus, equalizer, the notification service and the two databases. */
public class PlaylistServiceJobsTest extends JobTestBase {

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth first, parent before children: returns v itself when it matches, otherwise the
        // first match in child order, otherwise null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean showsText(View v, String text) {
        // A hidden view hides its whole subtree, so text inside a GONE or INVISIBLE parent is not
        // found.
        if (v.getVisibility() != View.VISIBLE) return false;
        // contentEquals compares against any CharSequence, so styled text with the same characters
        // still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static View root(Dialog d) {
        // The decor view holds the dialog's whole view tree and is the root passed to find and
        // showsText.
        return d.getWindow().getDecorView();
    }

    /** Confirms the delete dialog that a long press opened. */
    private static void confirmDelete() {
        // Acts on whichever dialog was shown last, so it must run right after the long press that
        // opened the delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_delete_btn).performClick();
        idle(0);
    }

    private int playlistEntries() {
        // Counts stored entries, each a name and one song, not distinct playlists: one list of two
        // songs counts 2.
        return MainActivity.playlistStore.getAllPlaylists().size();
    }

    @Test
    public void playlistIsCreatedListedOpenedEditedAndDeleted() throws Exception {
        start();
        open(R.id.home_playlists);
        click(R.id.playlist_floatbutton);
        ListView pick = view(R.id.playlist_addbutton_listview);
        // Row positions 0 and 2 of the title-sorted list are Alpha Song and Delta Wave.
        for (int pos : new int[]{0, 2}) { // Alpha Song, Delta Wave
            pick.performItemClick(pick.getAdapter().getView(pos, null, pick), pos, pos);
        }
        click(R.id.sellect_all);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = find(root(dialog), EditText.class);
        name.setText("my list");
        // A name with a space is refused: the dialog stays open, shows the error text and stores
        // nothing.
        find(root(dialog), Button.class).performClick();
        assertTrue(dialog.isShowing());
        assertTrue(showsText(root(dialog), main.getString(R.string.text_input_error_message)));
        assertEquals(0, playlistEntries());
        name.setText("my_list");
        find(root(dialog), Button.class).performClick();
        idle(0);
        assertFalse(dialog.isShowing());

        ListView lists = view(R.id.playlist_listview);
        // Each playlist row reads as name|song count.
        assertEquals(List.of("my_list|2"), rows(lists, R.id.playlist_name_layout, R.id.count_num_of_song));
        lists.getAdapter().getView(0, null, lists).performClick();
        idle(0);
        ListView songs = view(R.id.song);
        assertEquals("my_list", text(R.id.playlist_list_name));
        assertEquals(List.of("Alpha Song|Ann", "Delta Wave|Cy"), rows(songs, R.id.song_name_favorite, R.id.artist_name_favorite));
        // Long-pressing row 1 (Delta Wave) and confirming removes it from this playlist only; the
        // count shows 1 when the list is reopened.
        longPress(songs, 1);
        confirmDelete();
        assertEquals(List.of("Alpha Song|Ann"), rows(songs, R.id.song_name_favorite, R.id.artist_name_favorite));

        open(R.id.home_playlists);
        lists = view(R.id.playlist_listview);
        assertEquals(List.of("my_list|1"), rows(lists, R.id.playlist_name_layout, R.id.count_num_of_song));
        longPress(lists, 0);
        // The long press opens the delete dialog on top of the playlist screen and stays on that
        // screen.
        assertTrue(main.getFragmentManager().findFragmentById(R.id.My_Container_1_ID) instanceof PlaylistFragment);
        confirmDelete();
        assertEquals(0, ((ListView) view(R.id.playlist_listview)).getAdapter().getCount());
        assertEquals(0, playlistEntries());
    }

    /** Long-presses row pos of list, picks "Add to playlist" and then the playlist "mix". */
    private void addFromMenu(ListView list, int pos) {
        PopupMenu menu = longPress(list, pos);
        // Runs the menu's "Add to playlist" item directly; the dialog that follows holds a list of
        // playlist names.
        menu.getMenu().performIdentifierAction(R.id.action_add_to_playlist, 0);
        idle(0);
        ListView choices = find(root(ShadowDialog.getLatestDialog()), ListView.class);
        // "mix" is found by its text because "other" is also listed and the row order is not fixed
        // by the test.
        int index = shadowOf(choices).findIndexOfItemContainingText("mix");
        choices.performItemClick(null, index, index);
        idle(0);
    }

    @Test
    public void rowMenusAddTheSongToAChosenPlaylist() throws Exception {
        start();
        MainActivity.playlistStore.addPlaylistEntry(new PlaylistEntry("other", "content://x/1"));
        // Seeding "mix" with Alpha Song makes the playlist exist before any menu is used, so the
        // final order starts with index 0.
        MainActivity.playlistStore.addPlaylistEntry(new PlaylistEntry("mix", SplashScreen.songs.get(0).getUri().toString()));
        open(R.id.home_songs);
        // Row 3 of the title-sorted song list is Gamma Beat.
        addFromMenu(view(R.id.song), 3); // Gamma Beat
        open(R.id.home_albums);
        ListView albums = view(R.id.album_listview);
        tap(albums, rows(albums, R.id.artist_name_albumlayout).indexOf("Second"));
        addFromMenu(view(R.id.artist_gridview), 0); // Beta Tune
        open(R.id.home_artists);
        ListView artists = view(R.id.album_listview);
        tap(artists, rows(artists, R.id.artist_name_albumlayout).indexOf("Cy"));
        addFromMenu(view(R.id.artist_gridview), 0); // Delta Wave
        // Marking Beta Tune as a favourite makes it the only row on the favourites screen used
        // below.
        click(R.id.favorite_button); // Beta Tune, the song shown
        open(R.id.home_favorites);
        addFromMenu(view(R.id.song), 0);

        List<String> mix = new ArrayList<>();
        for (PlaylistEntry e : MainActivity.playlistStore.getAllPlaylists()) {
            if (e.getPlaylistName().equals("mix")) mix.add(e.getSongUri());
        }
        List<String> expected = new ArrayList<>();
        // The expected order is the seed, then each add: Alpha 0, Gamma 3, Beta 1, Delta 2, and
        // Beta 1 again. The duplicate is kept, so the list shows a count of 5.
        for (int i : new int[]{0, 3, 1, 2, 1}) expected.add(SplashScreen.songs.get(i).getUri().toString());
        assertEquals(expected, mix);
        open(R.id.home_playlists);
        assertTrue(rows(view(R.id.playlist_listview), R.id.playlist_name_layout, R.id.count_num_of_song).contains("mix|5"));
    }

    @Test
    public void equalizerSwitchCreatesEffectsAndPresetsAndSlidersSetBands() throws Exception {
        // Set before start so the equalizer reports six bands, of which only five have sliders and
        // labels.
        PhoneEqualizer.bands = 6; // the first five have sliders
        start();
        click(R.id.open_equlizer_butten_image);
        assertTrue(main.getFragmentManager().findFragmentById(R.id.My_Container_1_ID) instanceof EqualizerFragment);
        click(R.id.switch_button);
        assertTrue(MainActivity.equalizerEnabled);
        assertTrue(EqualizerFragment.equalizer.getEnabled());
        assertTrue(EqualizerFragment.bassBoost.getEnabled());
        assertTrue(EqualizerFragment.presetReverb.getEnabled());
        int[] labels = {R.id.level1, R.id.level2, R.id.level3, R.id.level4, R.id.level5};
        List<String> shown = new ArrayList<>();
        for (int id : labels) shown.add(text(id));
        assertEquals(List.of("60Hz", "240Hz", "920Hz", "3600Hz", "14kHz"), shown);

        // Slider 0..100 over the phone's -1500..1500 mB: Dance 70/50/55/60/50, Rock 70/65/45/65/70.
        choosePreset("Dance");
        // Level = -1500 + 30 × slider value. Dance's 70, 50, 55, 60, 50 gives 600, 0, 150, 300, 0,
        // and the preset index becomes 2.
        assertEquals("[600, 0, 150, 300, 0]", bandLevels());
        assertEquals(2, MainActivity.presetIndex);
        choosePreset("Rock");
        // Rock's 70, 65, 45, 65, 70 gives 600, 450, -150, 450, 600.
        assertEquals("[600, 450, -150, 450, 600]", bandLevels());
        // Dragging the third slider to 20% sets progress 20, so band 2 becomes -1500 + 600 = -900.
        // Any change by hand moves the preset index to 10.
        drag(view(R.id.seek_bar3), 0.45f, 0.2f);
        assertEquals(20, ((SeekBar) view(R.id.seek_bar3)).getProgress());
        assertEquals("[600, 450, -900, 450, 600]", bandLevels());
        assertEquals(10, MainActivity.presetIndex); // Custom
    }

    private void choosePreset(String name) {
        // Selecting by visible text reaches the spinner's listener the way a user's pick would,
        // and idle(0) then runs whatever it posted.
        shadowOf((android.widget.AdapterView<?>) view(R.id.presets_spinner)).selectItemWithText(name);
        idle(0);
    }

    private static String bandLevels() {
        List<Short> levels = new ArrayList<>();
        // Reads bands 0 to 4, the ones with sliders; the sixth band is not checked.
        for (short i = 0; i < 5; i++) levels.add(EqualizerFragment.equalizer.getBandLevel(i));
        return levels.toString();
    }

    /** Runs every intent the app sent to the service, as the system would. */
    private void deliver(Music_Service service) {
        Intent sent;
        // Each intent leaves the queue as it is read, so none is delivered twice, and all are
        // passed with startId 1.
        while ((sent = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(sent, 0, 1);
        }
        idle(0);
    }

    /** The posted notification's title and artist; a repost of the null pre-Oreo notification fails. */
    private String notified() {
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(101);
        // Inflates the expanded RemoteViews into a throwaway parent so its text views can be read.
        View v = n.bigContentView.apply(app, new FrameLayout(app));
        return ((TextView) v.findViewById(R.id.player_song_name)).getText() + "|"
                + ((TextView) v.findViewById(R.id.player_author_name)).getText();
    }

    @Test
    public void serviceNotifiesSongMovesNextAndStops() throws Exception {
        start();
        Music_Service service = Robolectric.buildService(Music_Service.class).create().get();
        click(R.id.play_button);
        // The play click queued startforeground and play. Delivering them starts playback and
        // posts notification 101 for Beta Tune.
        deliver(service);
        assertTrue(MusicPlayer.mediaPlayer.isPlaying());
        assertEquals("Beta Tune|Ann", notified());

        Intent next = new Intent("com.action.next");
        // A next sent straight to the service moves from index 1 to 2, and both the notification
        // and the main screen follow.
        service.onStartCommand(next, 0, 2);
        deliver(service);
        assertEquals(2, MainActivity.currentIndex);
        assertEquals("Delta Wave|Cy", notified());
        assertEquals("Delta Wave|Cy|3/4", shown());
        // Pausing in the app turns the notification's button to play.
        click(R.id.pause_button);
        deliver(service);
        // Reads the last foreground notification, which the pause in the app posted again with
        // play visible and pause gone.
        View big = shadowOf(service).getLastForegroundNotification().bigContentView.apply(app, new FrameLayout(app));
        assertEquals(View.VISIBLE, big.findViewById(R.id.status_bar_play).getVisibility());
        assertEquals(View.GONE, big.findViewById(R.id.status_bar_pause).getVisibility());
        // Two more nexts go from index 2 to 3 and then wrap to 0.
        service.onStartCommand(next, 0, 3);
        service.onStartCommand(next, 0, 4);
        deliver(service);
        assertEquals(0, MainActivity.currentIndex); // wrapped from the last song
        assertEquals("Alpha Song|Ann", notified());

        // Stop ends playback, clears serviceActive, leaves the foreground and stops the service.
        service.onStartCommand(new Intent("com.action.stopforeground"), 0, 5);
        assertFalse(MusicPlayer.mediaPlayer.isPlaying());
        assertFalse(MainActivity.serviceActive);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void serviceRulesNullIntentAndIndexPastEnd() throws Exception {
        start();
        Music_Service service = Robolectric.buildService(Music_Service.class).create().get();
        // A sticky restart delivers no intent: nothing happens.
        service.onStartCommand(null, 0, 1);
        // Index 7 is past the end of four songs, and next must land on 0 rather than step on from
        // 7.
        MainActivity.currentIndex = 7;
        service.onStartCommand(new Intent("com.action.next"), 0, 2);
        assertEquals(0, MainActivity.currentIndex);
    }

    @Test
    public void playlistScreenRules() throws Exception {
        start();
        click(R.id.home_playlists);
        click(R.id.playlist_floatbutton);
        // Nothing selected: a toast, nothing stored.
        click(R.id.sellect_all);
        Dialog dialog = ShadowDialog.getLatestDialog();
        find(root(dialog), EditText.class).setText("empty");
        find(root(dialog), Button.class).performClick();
        assertEquals("Plaese Select Music ..", ShadowToast.getTextOfLatestToast());
        assertEquals(0, playlistEntries());

        // Entries whose file has gone are dropped when the list loads; counts are per name.
        for (int i : new int[]{0, 1, 3}) {
            MainActivity.playlistStore.addPlaylistEntry(new PlaylistEntry("a", SplashScreen.songs.get(i).getUri().toString()));
        }
        MainActivity.playlistStore.addPlaylistEntry(new PlaylistEntry("b", SplashScreen.songs.get(3).getUri().toString()));
        // A media store that refuses the lookups (no storage permission yet) costs no entry.
        ContentProviderController.of(new MediaStoreStandIn(music) {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                throw new SecurityException("storage permission not granted");
            }
        }).create("media");
        open(R.id.home_playlists);
        assertEquals(4, playlistEntries());
        // Installs the working provider over the music folder again, so lookups succeed.
        MediaStoreStandIn.install(music);
        assertTrue(new File(music, "gamma.mp3").delete());
        // Querying the audio table makes the provider notice the deleted file, the same as a
        // rescan would.
        app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, null).close(); // a rescan
        open(R.id.home_playlists);
        // Gamma's entries leave both lists: "a" keeps 2 songs, and "b", now empty, is no longer
        // listed.
        assertEquals(List.of("a|2"), rows(view(R.id.playlist_listview), R.id.playlist_name_layout, R.id.count_num_of_song));
        assertEquals(2, playlistEntries());
    }

    @Test
    public void playlistDatabaseRules() {
        PlaylistDatabase db = new PlaylistDatabase(app);
        String[][] rows = {{"A", "u1"}, {"A", "u2"}, {"B", "u1"}, {"B", "u3"}};
        for (String[] r : rows) db.addPlaylistEntry(new PlaylistEntry(r[0], r[1]));
        // Removes u1 only from A; the u1 entry in B stays.
        assertTrue(db.removeSongFromPlaylist("u1", "A"));
        assertEquals("A:u2 B:u1 B:u3", dump(db));
        // Returns true even when no row matched.
        assertTrue(db.removeSongFromPlaylist("none", "A"));
        // deleteSongFromPlaylists removes a URI from every playlist: u3 leaves B, and later u1
        // leaves both A and B.
        assertTrue(db.deleteSongFromPlaylists("u3"));
        db.addPlaylistEntry(new PlaylistEntry("A", "u1"));
        assertTrue(db.deleteSongFromPlaylists("u1"));
        assertEquals("A:u2", dump(db));
        // deletePlaylist returns true when rows were removed and false once the name no longer
        // exists.
        assertTrue(db.deletePlaylist("A"));
        assertFalse(db.deletePlaylist("A"));
        assertEquals("", dump(db));
    }

    private static String dump(PlaylistDatabase db) {
        StringBuilder s = new StringBuilder();
        // Joins name:uri pairs with single spaces in the store's order; an empty store gives "".
        for (PlaylistEntry e : db.getAllPlaylists()) s.append(s.length() > 0 ? " " : "").append(e.getPlaylistName()).append(':').append(e.getSongUri());
        return s.toString();
    }

    @Test
    public void favoriteDatabaseRules() {
        PlaylistDatabase playlists = new PlaylistDatabase(app);
        playlists.addPlaylistEntry(new PlaylistEntry("A", "u1"));
        FavoriteDatabase db = new FavoriteDatabase(app);
        // Adding the same URI twice stores two rows.
        for (String u : new String[]{"u1", "u2", "u1"}) db.addFavorite(new FavoriteSong(u));
        assertEquals(3, db.getFavorites().size());
        assertTrue(db.removeFavorite("u1")); // duplicates go together
        // Returns true for a URI that was never stored.
        assertTrue(db.removeFavorite("none"));
        assertEquals(1, db.getFavorites().size());
        assertEquals("u2", db.getFavorites().get(0).getSongUri());
        // Removing favourites leaves the playlist table alone, so its row is still present.
        assertEquals("A:u1", dump(playlists)); // separate files, both tables kept
    }
}
