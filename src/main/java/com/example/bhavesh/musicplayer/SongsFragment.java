/*
 * Shows the loaded songs in a list, where tapping a row starts playback and a long press opens a
 * menu for ringtone, details, sharing, deleting and adding to a playlist. onCreateView copies
 * SplashScreen.songs into the static songs map keyed by position, builds a SongAdapter from that
 * map and hooks the long-press handler. Both the adapter and the menu turn the map's values into a
 * list and index it by row position, so they agree as long as the map is not replaced between
 * them. Playback, deletion and playlists go through static members of MainActivity and helpers in
 * SongActions.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import com.facebook.ads.AdView;
import com.freetopmusicplayer.videoplayer.R;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SongsFragment extends Fragment {

    ListView songListView;
    SongAdapter adapter;
    TextView titleView;
    /**
     * Static, so it is shared by every instance of this fragment and is read again inside the menu
     * handlers after the adapter was built.
     */
    static Map<Integer, Song> songs = new HashMap<>();
    AdView adView;

    private void loadSongs()
    {
        // Building into a new map and assigning it at the end leaves the previous songs in place
        // if reading SplashScreen.songs throws part way.
        Map<Integer, Song> temp = new HashMap<>();
        try
        {
            for(int i = 0; i<SplashScreen.songs.size(); i++)
                temp.put(i, SplashScreen.songs.get(i));
            songs = temp;
        }
        catch (Exception e)
        {
            Log.e("songdata",""+e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_songs, container, false);

        titleView = (TextView) rootView.findViewById(R.id.playlist_list_name);
        try {
            titleView.setTypeface(MainActivity.typeface);
        }catch (Exception e){}
        loadSongs();

        songListView = (ListView) rootView.findViewById(R.id.song);
        // The adapter takes a snapshot of the map's values, so a later loadSongs does not change
        // the rows until a new adapter is made.
        adapter = new SongAdapter(MainActivity.appContext, songs);
        songListView.setAdapter(adapter);

        songListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, final long id) {

                PopupMenu popup = new PopupMenu(getContext(), view);

                try {
                    MenuInflater menuInflater = popup.getMenuInflater();
                    menuInflater.inflate(R.menu.song_list_item, popup.getMenu());

                    // The song that is currently playing cannot be deleted
                    List<Song> menuSongs = new ArrayList<>(songs.values());
                    // Compares the current MainActivity song with this row by URI string, ignoring
                    // case; getItem(2) is the third entry in the menu resource's order.
                    if(MainActivity.songList.get(MainActivity.currentIndex).getUri().toString().equalsIgnoreCase(menuSongs.get(position).getUri().toString()))
                        popup.getMenu().getItem(2).setEnabled(false);
                } catch (Exception e){}

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // filePath stays null if the URI cannot be turned into a path; the
                        // ringtone and details actions then receive null.
                        String filePath=null;
                        // The list is rebuilt from the static map at click time, in the same value
                        // order the adapter used, so while the map has not been replaced, position
                        // picks the song the row shows.
                        final List<Song> menuSongs = new ArrayList<>(SongsFragment.songs.values());

                        try {
                            filePath = MainActivity.getFilePathFromUri(getContext(), menuSongs.get(position).getUri());
                        }catch (Exception e){}

                        switch (item.getItemId()) {
                            case R.id.action_set_ringtone:
                                try {
                                    SongActions.setAsRingtone(getContext(), filePath);
                                }catch (Exception e){}
                                break;
                            case R.id.action_details:
                                try {
                                    SongActions.showDetails(getContext(), menuSongs.get(position).getTitle(), menuSongs.get(position).getAlbum(), menuSongs.get(position).getArtist(), position, filePath);
                                }catch (Exception e){}
                                break;
                            case R.id.action_share:
                                try {
                                    SongActions.shareSong(menuSongs.get(position).getUri(), getContext());
                                }catch (Exception e){}
                                break;
                            case R.id.action_delete:
                                try {
                                    // After deleting, the pane is closed and the container's
                                    // fragment is replaced by a new HomeFragment, with the
                                    // transaction kept in MainActivity.lastTransaction.
                                    SongActions.deleteSong(getActivity(), menuSongs.get(position).getUri(), menuSongs.get(position).getId());

                                    MainActivity.slidingLayout.closePane();
                                    MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                                    HomeFragment page = new HomeFragment();
                                    MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, page);
                                    MainActivity.lastTransaction = MainActivity.fragmentTransaction;
                                    MainActivity.fragmentTransaction.commit();
                                }catch (Exception e){}
                                break;
                            case R.id.action_add_to_playlist:
                                try {
                                    List<PlaylistEntry> playlistEntries = MainActivity.playlistStore.getAllPlaylists();
                                    String[] playlistNames;
                                    // Each playlist entry pairs a playlist name with one song URI,
                                    // so names repeat; the set keeps one per playlist, in no
                                    // particular order.
                                    Set<String> uniqueListOfPlaylistNames = new HashSet<>();

                                    for(int i=0; i<playlistEntries.size(); i++)
                                    {
                                        uniqueListOfPlaylistNames.add(playlistEntries.get(i).getPlaylistName());
                                    }
                                    List<String> uniqueNameList = new ArrayList<>(uniqueListOfPlaylistNames);
                                    // Copied into an array because the choice dialog takes the
                                    // names as String[].
                                    playlistNames = new String[uniqueNameList.size()];
                                    for(int i = 0; i< uniqueNameList.size(); i++)
                                        playlistNames[i] = uniqueNameList.get(i);

                                    new LovelyChoiceDialog(getContext())
                                    .setTopColorRes(R.color.golden_stars)
                                    .setTitle(R.string.select_playlist)
                                    .setIcon(R.drawable.ic_assignment_white_36dp)
                                    .setMessage(R.string.playlist_dialog_message)
                                    .setItems(playlistNames, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                                        @Override
                                        public void onItemSelected(int selectedIndex, String selectedString) {
                                            // Adding a song to a playlist means storing a new name
                                            // and URI pair; menuSongs and position are captured
                                            // from the enclosing handlers.
                                            PlaylistEntry playlistEntry = new PlaylistEntry(selectedString, menuSongs.get(position).getUri().toString());
                                            MainActivity.playlistStore.addPlaylistEntry(playlistEntry);
                                        }
                                    })
                                    .show();
                                }catch (Exception e){}
                                break;
                        }
                        // Returning true marks the menu click as handled for every item, including
                        // any not matched above.
                        return true;
                    }
                });
                popup.show();


                // Returning true consumes the long press, so letting go does not also play the row.
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        if(adView != null){
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Turns the song map into rows; each row starts playback through its own click listener rather
     * than through the ListView's item click listener.
     */
    private class SongAdapter extends BaseAdapter {

        private LayoutInflater inflater=null;
        private List<Song> songs;

        SongAdapter(Context context, Map<Integer, Song> songs) {
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Sets the row order to the map's value order at construction; positions in getView
            // and in the long-press menu both index this order.
            this.songs = new ArrayList<>(songs.values());
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the Song; the song for a row is read from the songs list
            // directly.
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder
        {
            TextView titleView;
            TextView artistView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SongAdapter.ViewHolder holder = new SongAdapter.ViewHolder();
            final View rowView = inflater.inflate(R.layout.search_listview_content, null);

            holder.titleView = (TextView) rowView.findViewById(R.id.song_name_albumlayout);
            holder.artistView = (TextView) rowView.findViewById(R.id.artist_name_albumlayout);

            holder.titleView.setText(songs.get(position).getTitle());
            holder.artistView.setText(songs.get(position).getArtist());

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The current track is stopped before startPlayback receives the whole
                        // adapter list and this row's position, and then the sliding pane is
                        // closed.
                        MusicPlayer.getInstance().stop();
                        MainActivity.startPlayback(songs, position);
                        MainActivity.slidingLayout.closePane();
                    }
                    catch (Exception e){

                    }
                }
            });

            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return false;
                }
            });

            return rowView;
        }
    }
}
