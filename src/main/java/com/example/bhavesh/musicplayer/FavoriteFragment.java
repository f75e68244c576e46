/*
 * Lists the user's favorite songs, builds each row from the song file's own metadata, and offers
 * per-song actions from a long-press menu. loadFavorites reads the favorite store, drops entries
 * whose file can't be read, and replaces the shared favorites map. onCreateView calls it, then
 * hands the map to a FavoriteAdapter. The adapter and the menu handler each copy
 * favorites.values() into a list, so a row position refers to the same song in both as long as the
 * map is not replaced in between. After a removal, the map is reloaded and a new adapter is set.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.bhavesh.musicplayer.database.FavoriteSong;
import com.example.bhavesh.musicplayer.database.PlaylistEntry;
import com.facebook.ads.AdView;
import com.freetopmusicplayer.videoplayer.R;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoriteFragment extends Fragment {

    /**
     * Static, so the menu handler can swap in a new adapter after a favorite is removed.
     */
    static ListView songListView;

    TextView titleView;
    /**
     * Keys run from 0 to one less than the number of readable favorites. The map is replaced as a
     * whole by loadFavorites and never edited in place.
     */
    static Map<Integer, Song> favorites = new HashMap<Integer, Song>();
    AdView adView;


    /**
     * Builds the map in two passes. The first pass fills four parallel lists, one slot per
     * readable favorite. The second pass zips those lists into Song objects keyed by index. An
     * error while reading the store itself leaves count at 0, so favorites becomes an empty map.
     */
    public static void loadFavorites() {

        List<FavoriteSong> favoriteSongs;
        ArrayList<Uri> songUris = new ArrayList<>();
        ArrayList<String> songTitles = new ArrayList<>();
        ArrayList<String> songAlbums = new ArrayList<>();
        ArrayList<String> songArtists = new ArrayList<>();

        Map<Integer, Song> favoriteSongContentMap = new HashMap<>();
        int count = 0;
        try {
            favoriteSongs = MainActivity.favoriteStore.getFavorites();
            int index = 0;
            count = 0;

            while (index < favoriteSongs.size()) {
                try {
                    // Resolving the path and opening metadata sit inside the per-entry try, so any
                    // failure here sends the entry to the removal branch.
                    String filePath = MainActivity.getFilePathFromUri(MainActivity.appContext, Uri.parse(favoriteSongs.get(index).getSongUri()));
                    SongMetadata songMetadata = new SongMetadata(filePath);
                    // The URI is added only after the metadata object is created. A failure above
                    // therefore adds nothing, and the four lists stay the same length.
                    songUris.add(Uri.parse(favoriteSongs.get(index).getSongUri()));

                    // A failure on a single tag falls back to "Unknown" instead of dropping the
                    // song.
                    try {
                        songTitles.add(songMetadata.getTitle());
                    } catch (Exception e) {
                        songTitles.add("Unknown");
                    }

                    try {
                        songAlbums.add(songMetadata.getAlbum());
                    } catch (Exception e) {
                        songAlbums.add("Unknown");
                    }

                    try {
                        songArtists.add(songMetadata.getArtist());
                    } catch (Exception e) {
                        songArtists.add("Unknown");
                    }

                    // count goes up only for entries that reach here. Example: with three
                    // favorites where the second can't be read, count is 2, and the lists hold the
                    // first and third songs at indexes 0 and 1.
                    count++;
                } catch (Exception e) {
                    // Drop favorites whose file can no longer be read
                    MainActivity.favoriteStore.removeFavorite(favoriteSongs.get(index).getSongUri());
                }
                // index moves on over the loaded list whether or not the entry was removed from
                // the store.
                index++;
            }
        } catch (Exception ignored) {
        }

        try {
            for (int index = 0; index < count; index++) {
                // The map key is also passed to Song as its first argument, so each song's value
                // matches its list index.
                favoriteSongContentMap.put(index, new Song(index, songTitles.get(index), songArtists.get(index), songAlbums.get(index), songUris.get(index)));
            }
        } catch (Exception ignored) {
        }
        favorites = favoriteSongContentMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        titleView = view.findViewById(R.id.playlist_list_name);

        try {
            titleView.setTypeface(MainActivity.typeface);
        } catch (Exception ignored) {
        }

        // The map is reloaded before the adapter copies it, so each new view reflects the current
        // store.
        loadFavorites();
        songListView = view.findViewById(R.id.song);

        FavoriteAdapter favoriteAdapter = new FavoriteAdapter(getContext(), favorites);
        songListView.setAdapter(favoriteAdapter);
        songListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {


                PopupMenu popupMenu = new PopupMenu(getContext(), view);
                MenuInflater menuInflater = popupMenu.getMenuInflater();
                menuInflater.inflate(R.menu.favorite_list_item_menu, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String filePath = null;
                        // A fresh copy of the map's values, in the same order the adapter used, so
                        // position selects the row that was pressed.
                        final List<Song> songs = new ArrayList<>(favorites.values());
                        try {
                            // filePath stays null if this lookup fails. The ringtone and details
                            // actions then return without doing anything.
                            filePath = MainActivity.getFilePathFromUri(getContext(), songs.get(position).getUri());
                            MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                        } catch (Exception ignored) {
                        }
                        switch (item.getItemId()) {
                            case R.id.action_delete: {
                                try {
                                    MainActivity.favoriteStore.removeFavorite(songs.get(position).getUri().toString());
                                    // Reload, then set a new adapter, because each adapter holds
                                    // its own copy of the songs and would not see the removal.
                                    loadFavorites();
                                    FavoriteAdapter favoriteAdapter = new FavoriteAdapter(getContext(), favorites);
                                    songListView.setAdapter(favoriteAdapter);
                                } catch (Exception ignored) {
                                }
                            }
                            break;

                            case R.id.action_add_to_playlist: {
                                try {
                                    List<PlaylistEntry> playlistEntries = MainActivity.playlistStore.getAllPlaylists();

                                    // Playlist entries can share a name, so names are collected
                                    // into a set to list each playlist once. The set decides the
                                    // order of the choices.
                                    Set<String> uniqueNames = new HashSet<>();

                                    for (int index = 0; index < playlistEntries.size(); index++) {
                                        uniqueNames.add(playlistEntries.get(index).getPlaylistName());
                                    }

                                    ArrayList<String> playlists = new ArrayList<>(uniqueNames);

                                    final String[] items = new String[playlists.size()];

                                    for (int index = 0; index < playlists.size(); index++) {
                                        items[index] = playlists.get(index);
                                    }

                                    LovelyChoiceDialog builder = new LovelyChoiceDialog(getContext());
                                    builder.setTopColorRes(R.color.golden_stars)
                                            .setTitle(R.string.select_playlist)
                                            .setIcon(R.drawable.ic_assignment_white_36dp)
                                            .setMessage(R.string.playlist_dialog_message)
                                            .setItems(items, new LovelyChoiceDialog.OnItemSelectedListener<String>() {

                                                @Override
                                                public void onItemSelected(int which, String text) {
                                                    // Adding a song to the chosen playlist stores a new
                                                    // entry that pairs the playlist name with this
                                                    // song's URI.
                                                    PlaylistEntry playlistEntry = new PlaylistEntry(text, songs.get(position).getUri().toString());
                                                    MainActivity.playlistStore.addPlaylistEntry(playlistEntry);
                                                }
                                            })
                                            .show();
                                } catch (Exception ignored) {
                                }
                            }
                            break;

                            case R.id.action_set_ringtone:
                                try {
                                    SongActions.setAsRingtone(getContext(), filePath);
                                } catch (Exception ignored) {
                                }
                                break;

                            case R.id.action_details:
                                try {
                                    SongActions.showDetails(getContext(), songs.get(position).getTitle(), songs.get(position).getAlbum(), songs.get(position).getArtist(), position, filePath);
                                } catch (Exception ignored) {
                                }
                                break;

                            case R.id.action_share:
                                try {
                                    SongActions.shareSong(songs.get(position).getUri(), getContext());
                                } catch (Exception ignored) {
                                }
                                break;
                        }
                        return true;
                    }
                });
                popupMenu.show();
                // Returning true consumes the long press, so letting go does not also play the row.
                return true;
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        // adView is released only if one was set.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Row adapter over a copy of the songs taken at construction, so later changes to favorites
     * need a new adapter.
     */
    static class FavoriteAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private List<Song> songs;

        FavoriteAdapter(Context context, Map<Integer, Song> favorites) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            songs = new ArrayList<>(favorites.values());
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Song.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView songNameView, artistNameView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Each call inflates a new row and holder; convertView is not reused.
            ViewHolder holder = new ViewHolder();
            final View rowView = inflater.inflate(R.layout.favorite_listview_content, null);

            holder.songNameView = rowView.findViewById(R.id.song_name_favorite);
            holder.artistNameView = rowView.findViewById(R.id.artist_name_favorite);

            try {
                holder.songNameView.setText(songs.get(position).getTitle());
                holder.artistNameView.setText(songs.get(position).getArtist());
            } catch (Exception ignored) {
            }
            rowView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The current playback is stopped before the adapter's whole song list is
                    // started at this row. Then the sliding pane is closed.
                    MusicPlayer.getInstance().stop();
                    try {
                        MainActivity.startPlayback(songs, position);
                    } catch (Exception ignored) {
                    }

                    MainActivity.slidingLayout.closePane();
                }
            });

            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Returns false, so this listener does not consume the long press.
                    return false;
                }
            });
            return rowView;
        }
    }
}
