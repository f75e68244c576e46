/*
 * Shows one playlist's songs by joining the playlist store's rows with SplashScreen.songs on the
 * song URI. The field songs is the very list the adapter shows, so tap and long-press positions
 * index straight into it. loadSongs rebuilds that list and sets a fresh adapter; it runs once in
 * onCreateView and again after each removal. A tap stops the current song and hands the list and
 * position to MainActivity.startPlayback. Removal goes through a confirm dialog, then the store,
 * keyed by the song's URI and this playlist's name.
 */
package com.example.bhavesh.musicplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.bhavesh.musicplayer.database.PlaylistEntry;
import com.freetopmusicplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The songs of the playlist named in the "Playlistname" argument. A tap plays the list from that
 * row; a long press asks, then removes the song from this playlist.
 */
public class PlaylistSongsFragment extends Fragment {
    /**
     * Read from the arguments in onCreateView before the first load, since loadSongs compares it
     * with each row's name.
     */
    String playlistName;
    ListView songListView;
    /**
     * Replaced, not edited, by each load, so its indices match the rows the list shows.
     */
    List<Song> songs = new ArrayList<>();

    /**
     * The playlist's entries, matched by URI to SplashScreen.songs, in store order.
     */
    private void loadSongs() {
        List<Song> found = new ArrayList<>();
        try {
            // Each row naming this playlist adds at most one song: the first of SplashScreen.songs
            // whose URI text equals the row's. A URI with no match in the library is skipped, and
            // a URI stored twice shows twice.
            for (PlaylistEntry entry : MainActivity.playlistStore.getAllPlaylists()) {
                if (!playlistName.equals(entry.getPlaylistName())) {
                    continue;
                }
                for (Song song : SplashScreen.songs) {
                    if (song.getUri().toString().equals(entry.getSongUri())) {
                        found.add(song);
                        break;
                    }
                }
            }
        } catch (Exception e) {}
        // An exception mid-scan is swallowed, so the rows found before it still show.
        songs = found;
        // A new adapter each time rather than notifying the old one; it wraps this same list.
        songListView.setAdapter(new SongAdapter(getContext(), songs));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_songs, container, false);
        // A missing key gives a null name; equals in loadSongs then throws inside its try, and the
        // list shows empty.
        playlistName = getArguments().getString("Playlistname");
        TextView nameView = (TextView) rootView.findViewById(R.id.playlist_list_name);
        nameView.setText(playlistName);
        try {
            nameView.setTypeface(MainActivity.typeface);
        } catch (Exception e) {}
        songListView = (ListView) rootView.findViewById(R.id.song);
        loadSongs();

        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // If no MusicPlayer exists yet, this throws and the catch drops the whole tap,
                    // so nothing plays.
                    MusicPlayer.getInstance().stop();
                    MainActivity.startPlayback(songs, position);
                    // Closing the pane brings the player into view in place of the menu.
                    MainActivity.slidingLayout.closePane();
                } catch (Exception e) {}
            }
        });
        songListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // position is captured when the dialog opens and is read only on Delete, against
                // whatever songs holds at that moment.
                new AndroidXDeleteDialogFragment(new AndroidXDeleteDialogFragment.AndroidXDeleteDialogListener() {
                    @Override
                    public void onNoClicked(View v, Dialog dialog, TextView textView) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDeleteClicked(View v, Dialog dialog, TextView textView) {
                        try {
                            // Removes by the song's URI within this playlist, then reloads from
                            // the store. A failure skips the reload, but the dialog still closes.
                            MainActivity.playlistStore.removeSongFromPlaylist(songs.get(position).getUri().toString(), playlistName);
                            loadSongs();
                        } catch (Exception e) {}
                        dialog.dismiss();
                    }
                }).show(getParentFragmentManager(), "");
                // Returning true consumes the long press, so the row's click does not also start
                // playback.
                return true;
            }
        });
        return rootView;
    }

    /**
     * Fills favorite_listview_content rows with title and artist, reusing a recycled row when the
     * list passes one.
     */
    private static class SongAdapter extends ArrayAdapter<Song> {
        SongAdapter(Context context, List<Song> songs) {
            super(context, R.layout.favorite_listview_content, songs);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.favorite_listview_content, parent, false);
            ((TextView) rowView.findViewById(R.id.song_name_favorite)).setText(getItem(position).getTitle());
            ((TextView) rowView.findViewById(R.id.artist_name_favorite)).setText(getItem(position).getArtist());
            return rowView;
        }
    }
}
