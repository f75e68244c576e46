/*
 * Lists the songs of the artist named by the "Artistname" argument, then plays, shares, deletes,
 * sets as ringtone, shows details of, or adds to a playlist the chosen song. loadSongsForArtist
 * copies SplashScreen.songs into allSongs and puts the matching songs into artistSongs under keys
 * 0, 1, 2 in library order. It runs in onCreateView and again on each resume, and each time a new
 * SongAdapter snapshots the result. A tap stops the player and starts playback of this adapter's
 * list at the tapped row. A long press opens a popup menu whose actions look up the song by
 * position in a fresh list of the artistSongs values.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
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

public class ArtistSongsFragment extends Fragment{

    ListView songListView;
    TextView titleView;
   /**
    * Keys are consecutive from 0, assigned in library order for songs whose artist matches the
    * argument.
    */
   Map<Integer,Song> artistSongs = new HashMap<>();
   Map<Integer,Song> allSongs = new HashMap<>();
    public ArtistSongsFragment(){}

    /**
     * titleView must already be bound; onCreateView assigns it before calling this.
     */
    private void loadSongsForArtist() {

        Bundle bundle = getArguments();
        // "Artistname" is the key ArtistListFragment puts when it opens this fragment.
        String artistName = bundle.getString("Artistname");

        titleView.setText(artistName);
        // count restarts at 0 on every call and both maps are cleared, so a repeat call leaves no
        // songs gone from the library at higher keys.
        int count = 0;
        artistSongs.clear();
        allSongs.clear();
        try{
            for(int i = 0;i < SplashScreen.songs.size();i++){
                allSongs.put(i,SplashScreen.songs.get(i));
            }

            for(int i = 0;i < allSongs.size();i++){
                // Matched ignoring case, so "sia" selects songs by "Sia" and "SIA" as keys 0 and
                // 1.
                if(allSongs.get(i).getArtist().equalsIgnoreCase(artistName)){
                        artistSongs.put(count,allSongs.get(i));
                    count++;
                }
            }
        }
        catch (Exception e){}

    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstance){
       View rootView = inflater.inflate(R.layout.song_list_gridview,container,false);
        titleView = (TextView) rootView.findViewById(R.id.playlist_list_name);
        MainActivity.currentPath="Artist_Song";
        // Only titleView needs to be bound first; songListView is looked up after this call.
        loadSongsForArtist();

        songListView = (ListView) rootView.findViewById(R.id.artist_gridview);
        // The adapter copies artistSongs values now, so later reloads need a new adapter, as
        // onResume builds.
        SongAdapter adapter = new SongAdapter(MainActivity.appContext,artistSongs);
        songListView.setAdapter(adapter);

        songListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final PopupMenu menu = new PopupMenu(getContext(), view);
                try{
                    menu.getMenuInflater().inflate(R.menu.song_list_item, menu.getMenu());
                // When the pressed song's URI string equals, ignoring case, that of the song at
                // MainActivity.currentIndex in MainActivity.songList, the third menu item is
                // disabled. Any exception here leaves every item enabled.
                List<Song> songList = new ArrayList<Song>(artistSongs.values());
                    if(MainActivity.songList.get(MainActivity.currentIndex).getUri().toString().equalsIgnoreCase(songList.get(position).getUri().toString())){
                        menu.getMenu().getItem(2).setEnabled(false);
                    }
                }
                catch (Exception e){}

                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        // Rebuilt when the menu item is chosen, so position indexes artistSongs as
                        // it stands at that moment.
                        List<Song> songs = new ArrayList<Song>(artistSongs.values());
                        String realPath = null;
                        try {
                            // If the path lookup throws, realPath stays null and is passed on as
                            // null to the ringtone and details actions.
                            realPath = MainActivity.getFilePathFromUri(getContext(), songs.get(position).getUri());
                        } catch (Exception e) {
                        }
                        try {
                            switch (item.getItemId()) {

                                case R.id.action_set_ringtone:
                                        SongActions.setAsRingtone(getContext(), realPath);
                                    break;
                                case R.id.action_add_to_playlist:
                                    try {
                                        List<PlaylistEntry> allPlaylists = MainActivity.playlistStore.getAllPlaylists();
                                        // Several entries can carry the same playlist name, so
                                        // names are deduplicated. For example, entries Road, Road
                                        // and Gym give two choices, listed in the set's iteration
                                        // order.
                                        Set<String> uniqueNames = new HashSet<>();

                                        for (int listIndex = 0; listIndex < allPlaylists.size(); listIndex++) {
                                            uniqueNames.add(allPlaylists.get(listIndex).getPlaylistName());
                                        }

                                        List<String> uniqueNameList = new ArrayList<String>(uniqueNames);
                                        // Copied into an array because setItems here is given a
                                        // String array.
                                        String namesArray[] = new String[uniqueNameList.size()];
                                        for (int i = 0; i < uniqueNameList.size(); i++) {
                                            namesArray[i] = uniqueNameList.get(i);
                                        }

                                        LovelyChoiceDialog dialog = new LovelyChoiceDialog(getContext())
                                                .setTopColorRes(R.color.golden_stars)
                                                .setTitle(R.string.select_playlist)
                                                .setIcon(R.drawable.ic_assignment_white_36dp)
                                                .setMessage(R.string.playlist_dialog_message);
                                        dialog.setItems(namesArray, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                                            @Override
                                            public void onItemSelected(int which, String playlistName) {
                                                // Adds an entry pairing the chosen playlistName with this
                                                // song's URI string.
                                                PlaylistEntry entry = new PlaylistEntry(playlistName, songs.get(position).getUri().toString());
                                                // The listener captures songs and position, so the
                                                // entry uses the song pressed when the menu opened.
                                                MainActivity.playlistStore.addPlaylistEntry(entry);

                                            }
                                        });
                                        dialog.show();
                                    } catch (Exception e) {
                                    }
                                    break;
                                case R.id.action_details:
                                         SongActions.showDetails(getContext(), songs.get(position).getTitle(), songs.get(position).getAlbum(), songs.get(position).getArtist(), position, realPath);
                                    break;
                                case R.id.action_delete:
                                        // After deleting, the pane is closed and HomeFragment
                                        // replaces the container without a back-stack entry, so
                                        // this list, built from the old library, is not returned
                                        // to.
                                        SongActions.deleteSong(getActivity(), songs.get(position).getUri(), songs.get(position).getId());
                                        MainActivity.slidingLayout.closePane();
                                        MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                                        Fragment homeFragment = new HomeFragment();
                                        MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, homeFragment);
                                        MainActivity.lastTransaction = MainActivity.fragmentTransaction;
                                        MainActivity.fragmentTransaction.commit();
                                    break;
                                case R.id.action_share:
                                        SongActions.shareSong(songs.get(position).getUri(), getContext());
                                    break;
                            }
                        } catch (Exception exception) {
                        }

                        return true;
                    }
                });

                // The menu is shown only while the hosting activity is not finishing.
                if(!getActivity().isFinishing()){
                    menu.show();
                }
                    // Returning true consumes the long press, so letting go does not also play the row.
                    return true;
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSongsForArtist();
        SongAdapter adapter = new SongAdapter(getContext(),artistSongs);
        songListView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    /**
     * Each adapter keeps its own inflater, so none outlives the screen that made it.
     */
    private static class SongAdapter extends BaseAdapter{private List<Song> songs; private LayoutInflater inflater;

        SongAdapter(Context context, Map<Integer,Song> artistSongs){
               // Snapshot of the values at construction; later changes to the map do not reach
               // this adapter.
               songs = new ArrayList<Song>(artistSongs.values());
               inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

           SongAdapter.SongViewHolder holder = new SongAdapter.SongViewHolder();
            // A new row is inflated each time; convertView is not reused and the holder is not
            // attached.
            convertView = inflater.inflate(R.layout.artist_layout, null);

            holder.titleView = (TextView) convertView.findViewById(R.id.artist_textView);
            holder.titleView.setText(songs.get(position).getTitle());

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The current track is stopped first, then playback starts over this adapter's
                    // whole song list at the tapped position, so the queue is this artist's songs.
                    MusicPlayer.getInstance().stop();
                    MainActivity.startPlayback(songs,position);
                    MainActivity.slidingLayout.closePane();
                }
            });

            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // Returning false leaves the long press unconsumed by this row's own listener.
                    return false;
                }
            });

            return convertView;
        }

        class SongViewHolder{ TextView titleView; }

    }
}
