/*
 * Shows the songs of one album, chosen by the "AlbumName" argument and matched against each song's
 * album ignoring case. loadAlbumSongs walks SplashScreen.songs and fills albumSongs with the
 * matches, keyed 0 upward in library order. SongAdapter turns those into rows; a tap stops the
 * MusicPlayer and starts playback of the adapter's list from the tapped position. A long press
 * opens a popup menu whose actions act on the song at the same position in a fresh copy of
 * albumSongs.values(). Both copies come from the same map, so a position names the same song in
 * each. onCreateView must look up albumNameView before calling loadAlbumSongs, which writes the
 * title into it.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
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

import com.example.bhavesh.musicplayer.database.PlaylistEntry;
import com.freetopmusicplayer.videoplayer.R;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Created by AlbumListFragment for each album tap, with AlbumName and SongSize in its arguments;
 * only AlbumName is read here.
 */
public class AlbumSongsFragment extends Fragment {

    TextView albumNameView;
    ListView songListView;
    /**
     * Keys run 0 to count-1 in the order songs appear in SplashScreen.songs; each load clears it,
     * so songs gone from the library leave no rows behind.
     */
    Map<Integer,Song> albumSongs = new HashMap<>();
    /**
     * A position-keyed copy of SplashScreen.songs, rebuilt by each load and read only by the
     * matching loop in loadAlbumSongs.
     */
    Map<Integer,Song> allSongs = new HashMap<>();

    /**
     * Static, so rows reach no fragment field; a tap plays from the adapter's own song list rather
     * than from albumSongs.
     */
    private static class SongAdapter extends BaseAdapter {

        /**
         * Each adapter keeps its own, so no inflater outlives the screen that made it.
         */
        private LayoutInflater inflater;
        private List<Song> songs;

        SongAdapter(Context context, Map<Integer, Song> songs) {
            this.songs = new ArrayList<Song>(songs.values());
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the Song; the click handlers index their own list copies
            // with the position instead.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {
            SongViewHolder viewHolder = new SongViewHolder();
            // The recycled view argument is not reused, so each call inflates a fresh row and
            // holder.
            View rowView = inflater.inflate(R.layout.artist_layout, null);
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.artist_textView);
            viewHolder.nameView.setText(songs.get(pos).getTitle());

            rowView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                // The current track is stopped before playback restarts on this
                                // album's list at the tapped position.
                                MusicPlayer.getInstance().stop();
                                MainActivity.startPlayback(songs,
                                        pos);
                                // Any exception in the steps above is swallowed before this line
                                // runs, so the pane stays as it was.
                                MainActivity.slidingLayout.closePane();
                            }catch (Exception e)
                            {
                                //
                            }
                        }
                    }
            );

            rowView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Returning false means the row does not report the long press as
                            // handled.
                            return false;
                        }
                    }
            );

            return rowView;
        }

        class SongViewHolder
        {
            TextView nameView;
        }
    }

    // Collects the songs of the album named in the fragment arguments
    private void loadAlbumSongs(){

        Bundle bundle = getArguments();

        String albumName;
        // The fragment must be created with arguments, because this line sits outside the try
        // below. A missing AlbumName gives null, and equalsIgnoreCase(null) is false, so the list
        // is then empty.
        albumName = bundle.getString("AlbumName");

        albumNameView.setText(albumName);

        albumSongs.clear();
        allSongs.clear();
        try {
            for (int j = 0; j < SplashScreen.songs.size(); j++) {
                // Keys match list positions, so the loop below walks library order, which
                // SplashScreen's query sorts by title.
                allSongs.put(j, SplashScreen.songs.get(j));
            }

            int count = 0;

            for (int k = 0; k < allSongs.size(); k++) {

                // A song with a null album throws here; the catch ends the scan and keeps the
                // songs added before it.
                if (allSongs.get(k).getAlbum().equalsIgnoreCase(albumName)) {
                    // Matches are packed densely: if library positions 2 and 5 match, they become
                    // keys 0 and 1, which lines up with the adapter's positions.
                    albumSongs.put(count, allSongs.get(k));
                    count++;
                }
            }

        }
        catch (Exception e)
        {
            //
        }
    }

    // View hierarchy for Album Song Fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.song_list_gridview, container, false);
        albumNameView = (TextView) view.findViewById(R.id.playlist_list_name);
        // Getting bundle extras and loading the songs into albumSongs
        loadAlbumSongs();

        // Song list
        songListView = (ListView) view.findViewById(R.id.artist_gridview);
        BaseAdapter songAdapter = new SongAdapter(MainActivity.appContext,albumSongs);
        songListView.setAdapter(songAdapter);

        // On Item Long Click - Add to playlist, Details and other options
        songListView.setOnItemLongClickListener(
                new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos, long id) {
                        PopupMenu popupMenu = new PopupMenu(getContext(), view);
                        try {
                            final MenuInflater menuInflater = popupMenu.getMenuInflater();
                            menuInflater.inflate(R.menu.song_list_item, popupMenu.getMenu());

                            // Built from the same map as the adapter's list, so pos picks the row
                            // that was long-pressed.
                            final List<Song> songs_list = new ArrayList<Song>(albumSongs.values());

                            // The current track is looked up in MainActivity's play list. If it is
                            // the pressed song, the third menu item is disabled. Any exception
                            // along the way, such as an index out of range, leaves the item
                            // enabled.
                            final String currentAudioFilePath=MainActivity.songList.get(MainActivity.currentIndex).getUri().toString();

                            if(currentAudioFilePath.equalsIgnoreCase(songs_list.get(pos).getUri().toString()))
                            {
                                popupMenu.getMenu().getItem(2).setEnabled(false);
                            }
                        }
                        catch (Exception e)
                        {
                            //
                        }

                        popupMenu.setOnMenuItemClickListener(
                                new PopupMenu.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Copied again at click time, so the action sees
                                        // albumSongs as it is then, which may differ after a
                                        // reload in onResume.
                                        final List<Song> songs_list = new ArrayList<Song>(albumSongs.values());
                                        String filePath = null;
                                        try{
                                           // filePath stays null if the lookup throws; the details
                                           // and ringtone actions then receive null.
                                           filePath =  MainActivity.getFilePathFromUri(getContext(),songs_list.get(pos).getUri());
                                        }catch (Exception ignored){}
                                        switch (item.getItemId()) {
                                            case R.id.action_add_to_playlist:
                                                try {
                                                    // Getting the unique playlist names
                                                    List<PlaylistEntry> allPlaylist = MainActivity.playlistStore.getAllPlaylists();
                                                    // getAllPlaylists can return several entries with
                                                    // the same playlist name; the set keeps one of each,
                                                    // in no fixed order.
                                                    Set<String> uniqueSet = new HashSet<>();
                                                    for (int i = 0; i < allPlaylist.size(); i++) {
                                                        uniqueSet.add(allPlaylist.get(i).getPlaylistName());
                                                    }

                                                    // Creating list to dialog
                                                    ArrayList<String> uniquePlaylist = new ArrayList<String>(uniqueSet);

                                                    // The dialog takes an array, so the set's names are
                                                    // copied into one of the same size; with no
                                                    // playlists it is empty.
                                                    final String[] playlistItems = new String[uniquePlaylist.size()];
                                                    for (int i = 0; i < uniquePlaylist.size(); i++) {
                                                        playlistItems[i] = uniquePlaylist.get(i);
                                                    }

                                                    // Showing dialog
                                                    LovelyChoiceDialog dialog = new LovelyChoiceDialog(getContext())
                                                            .setTopColorRes(R.color.golden_stars)
                                                            .setTitle(R.string.select_playlist)
                                                            .setIcon(
                                                                    R.drawable.ic_assignment_white_36dp)
                                                            .setMessage(R.string.playlist_dialog_message);

                                                    dialog.setItems(playlistItems, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                                                        @Override
                                                        public void onItemSelected(int which, String text) {
                                                            // An entry pairs the chosen playlist name with the
                                                            // song's URI string, and the store receives it
                                                            // directly.
                                                            PlaylistEntry playlistEntry = new PlaylistEntry(text, songs_list.get(pos).getUri().toString());
                                                            MainActivity.playlistStore.addPlaylistEntry(playlistEntry);
                                                        }
                                                    }).show();

                                                } catch (Exception e) {
                                                    //
                                                }
                                                break;
                                            case R.id.action_details:
                                                try {
                                                    SongActions.showDetails(getContext(), songs_list.get(pos).getTitle(),
                                                            songs_list.get(pos).getAlbum(), songs_list.get(pos).getArtist()
                                                    ,pos,filePath);
                                                } catch (Exception e) {
                                                    //
                                                }
                                                break;
                                            case R.id.action_share:
                                                try {
                                                    SongActions.shareSong(songs_list.get(pos).getUri(), getContext());
                                                } catch (Exception e) {
                                                    //
                                                }
                                                break;
                                            case R.id.action_set_ringtone:
                                                try {
                                                    SongActions.setAsRingtone(getContext(), filePath);
                                                } catch (Exception e) {
                                                    //
                                                }
                                                break;
                                            case R.id.action_delete:
                                                try {
                                                    // After deleting, the pane closes and HomeFragment
                                                    // replaces the container. No addToBackStack is
                                                    // called here, so Back does not return to this
                                                    // album's list.
                                                    SongActions.deleteSong(getActivity(),songs_list.get(pos).getUri(),songs_list.get(pos).getId());
                                                    MainActivity.slidingLayout.closePane();
                                                    MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                                                    HomeFragment fragment = new HomeFragment();
                                                    MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, fragment);
                                                    MainActivity.lastTransaction = MainActivity.fragmentTransaction;
                                                    MainActivity.fragmentTransaction.commit();
                                                } catch (Exception e) {
                                                    //
                                                }
                                                break;
                                        }
                                        // Every item id, including one that matches no case,
                                        // reports the click as handled.
                                        return true;
                                    }
                                }
                        );

                        popupMenu.show();
                        // The long press is consumed, so letting go does not also play the row.
                        return true;
                    }
                }
        );

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refresh Data
        loadAlbumSongs();
        // A new adapter is needed because SongAdapter copies the map's values when built.
        BaseAdapter songAdapter = new SongAdapter(getContext(),albumSongs);
        songListView.setAdapter(songAdapter);
        songAdapter.notifyDataSetChanged();
    }
}
