/*
 * Lists the playlists kept in MainActivity.playlistStore with a song count for each, opens a
 * playlist's songs on tap, deletes a playlist on long press after confirmation, and opens
 * AddToPlaylistFragment from the floating button. The static loadPlaylists fills the static
 * playlistNames, songMap and playlistSongs that PlaylistAdapter reads. It runs in onCreateView, in
 * onResume and after each delete, and each time a new adapter is attached. The adapter takes its
 * row count from songMap but its names from playlistNames and its counts from playlistSongs, so
 * all three must come from the same load.
 */
package com.example.bhavesh.musicplayer;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.bhavesh.musicplayer.database.PlaylistEntry;
import com.facebook.ads.AdView;
import com.freetopmusicplayer.videoplayer.R;
import com.github.clans.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PlaylistFragment extends Fragment implements View.OnClickListener {
    public static PlaylistAdapter adapter;
    public static ListView listView;
    public static List<String> playlistNames;
    FloatingActionButton addButton;
    TextView nameView;
    AdView adView;
    /**
     * One Song per playlist, keyed 0..n-1 so key i belongs to playlistNames.get(i).
     */
    static Map<Integer, Song> songMap = new HashMap<>();
    /**
     * Every stored entry from the last load; PlaylistAdapter counts a playlist's songs by scanning
     * this list.
     */
    static List<PlaylistEntry> playlistSongs;

    /**
     * Rebuilds playlistNames and songMap from the store, with one Song per distinct playlist name,
     * after first deleting entries whose URI no longer yields a file path. A lookup that fails
     * (the media store refusing, say) deletes nothing.
     */
    public static void loadPlaylists() {
        ArrayList<Uri> songUri;
        ArrayList<String> songTitle, artistName, albumName;
        SongMetadata metadata;
        Map<Integer, Song> songMapTemp = new HashMap<>();
        songTitle = new ArrayList<>();
        artistName = new ArrayList<>();
        albumName = new ArrayList<>();
        songUri = new ArrayList<>();
        // Later puts overwrite earlier ones, so each name keeps the URI of its last entry read:
        // entries (A,u1), (B,u2), (A,u3) leave A to u3 and B to u2.
        Map<String, Uri> lastUriByPlaylist = new HashMap<>();
        String filePath = null;

        try {
            playlistSongs = MainActivity.playlistStore.getAllPlaylists();
            // Remove stored entries whose file can no longer be resolved
            for (int i = 0; i < playlistSongs.size(); i++) {
                try {
                    filePath = MainActivity.getFilePathFromUri(MainActivity.appContext,
                            Uri.parse(playlistSongs.get(i).getSongUri()));
                } catch (Exception e) {
                    continue;
                }
                if (filePath == null) {
                    MainActivity.playlistStore.deleteSongFromPlaylists(playlistSongs.get(i).getSongUri());
                }
            }
            // The earlier list still holds the deleted entries, so it is read again from the store
            // before building names.
            playlistSongs.clear();
            playlistSongs = MainActivity.playlistStore.getAllPlaylists();
            Set<String> uniqueNames = new HashSet<>();
            for (int i = 0; i < playlistSongs.size(); i++) {
                lastUriByPlaylist.put(playlistSongs.get(i).getPlaylistName(), Uri.parse(playlistSongs.get(i).getSongUri()));
                uniqueNames.add(playlistSongs.get(i).getPlaylistName());
            }
            // Order follows HashSet iteration, not insertion or alphabetical order, so it is not
            // guaranteed across loads.
            playlistNames = new ArrayList<>(uniqueNames);
        } catch (Exception e) {
        }
        // Both lastUriByPlaylist and playlistNames hold exactly one element per distinct name,
        // so index l is valid in both.
        for (int l = 0; l < lastUriByPlaylist.size(); l++) {
            try {
                // A path that throws or comes back null still gives the playlist a row, with every
                // field set to "Unknown".
                filePath = MainActivity.getFilePathFromUri(MainActivity.appContext, (lastUriByPlaylist.get(
                        playlistNames.get(l))));
            } catch (Exception e) {
                filePath = null;
            }
            // The URI is added on every pass and each branch below adds exactly one title, artist
            // and album, so index l stays aligned across all four lists.
            songUri.add(lastUriByPlaylist.get(playlistNames.get(l)));
            if (filePath != null) {
                try {
                    metadata = new SongMetadata(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    metadata = null;
                }
            } else {
                metadata = null;
            }
            if (metadata != null) {
                // Each getter is guarded on its own, so one failing field becomes "Unknown"
                // without discarding the others.
                try {
                    songTitle.add(metadata.getTitle());
                } catch (Exception e) {
                    songTitle.add("Unknown");
                }

                try {
                    artistName.add(metadata.getArtist());
                } catch (Exception e) {
                    artistName.add("Unknown");
                }
                try {
                    albumName.add(metadata.getAlbum());
                } catch (Exception e) {
                    albumName.add("Unknown");
                }
            } else {
                songTitle.add("Unknown");
                artistName.add("Unknown");
                albumName.add("Unknown");
            }
        }
        // songMap is replaced only after every Song is built, so an exception part-way leaves the
        // previous map in place.
        try {
            for (int i = 0; i < lastUriByPlaylist.size(); i++) {
                // Ids equal their index: playlists "Gym" and "Chill" become keys 0 and 1, and row
                // i shows playlistNames.get(i).
                songMapTemp.put(i, new Song(i, songTitle.get(i), artistName.get(i), albumName.get(i), songUri.get(i)));
            }
            songMap = songMapTemp;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        nameView = (TextView) rootView.findViewById(R.id.playlist_list_name);
        try{
            nameView.setTypeface(MainActivity.typeface);
        }
        catch (Exception e){}
        addButton = (FloatingActionButton) rootView.findViewById(R.id.playlist_floatbutton);
        addButton.setOnClickListener(this);
         // Loaded before the adapter below is built, so the first drawn list reflects the store.
         loadPlaylists();

        listView = (ListView) rootView.findViewById(R.id.playlist_listview);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new AndroidXDeleteDialogFragment(new AndroidXDeleteDialogFragment.AndroidXDeleteDialogListener() {

                    @Override
                    public void onNoClicked(View v, Dialog dialog, TextView textView) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onDeleteClicked(View v, Dialog dialog, TextView textView) {
                        try {
                            // position is the row index, which matches playlistNames because the
                            // adapter labels row i with names.get(i).
                            MainActivity.playlistStore.deletePlaylist(playlistNames.get(position));
                        } catch (Exception e) {
                        }
                        try {
                            // loadPlaylists assigns a new songMap and a new playlistNames list, so
                            // the old adapter would still hold the previous ones; a new adapter is
                            // attached instead.
                            loadPlaylists();
                            BaseAdapter adapter = new PlaylistAdapter(getContext(), songMap, playlistNames);
                            adapter.notifyDataSetChanged();
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                        } catch (Exception e) {
                        }
                        dialog.dismiss();
                        showInterstitialAd();
                    }
                }).show(getParentFragmentManager(), "");
                // Returning true consumes the long click, so letting go does not also open the row.
                return true;
            }
          });
        try {
            // The inflater comes from the application context, so rows do not depend on this
            // fragment's context.
            adapter = new PlaylistAdapter(MainActivity.appContext, songMap, playlistNames);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        } catch (Exception e) {
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.playlist_floatbutton) {
            try {
                // The added screen goes on the back stack; when AddToPlaylistFragment pops it
                // after saving, this fragment resumes and onResume reloads the new playlist.
                MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                Fragment f = new AddToPlaylistFragment();
                MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, f);
                MainActivity.lastTransaction = MainActivity.fragmentTransaction;
                MainActivity.fragmentTransaction.addToBackStack("PlayList_AddButton");
                MainActivity.fragmentTransaction.commit();
            }
            catch (Exception e){}
        }
    }

    /**
     * Loads an interstitial only with network access and AdFlags.facebookInterstitialEnabled set.
     */
    public void showInterstitialAd() {
        if (AdManager.isNetworkAvailable(MainActivity.appContext)) {
            if (AdFlags.facebookInterstitialEnabled)
                InterstitialAdHelper.loadInterstitialAd(MainActivity.appContext);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads on every resume so playlists changed on other screens show up; a fresh
            // adapter is needed for the same reason as after a delete.
            loadPlaylists();
            BaseAdapter adapter = new PlaylistAdapter(MainActivity.appContext, songMap, playlistNames);
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    /**
     * Rows are counted from songMap but labelled from names, so both must come from one
     * loadPlaylists call to stay the same length.
     */
    private static class PlaylistAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Map<Integer, Song> songMap;
        private List<String> names;

        PlaylistAdapter(Context context, Map<Integer, Song> songMap, List<String> names) {
            this.songMap = songMap;
            this.names = names;
            inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return songMap.size();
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
        public View getView(final int position, View view, ViewGroup parent) {
            // A new row is inflated on every call and the recycled view is ignored, so no state
            // from another position carries over.
            ViewHolder holder = new ViewHolder();
            View rowView;
            final int songCount;
            int count = 0;

            rowView = inflater.inflate(R.layout.playlist_listview_content, null);
            holder.nameView = (TextView) rowView.findViewById(R.id.playlist_name_layout);
            holder.countView = (TextView) rowView.findViewById(R.id.count_num_of_song);
            // Counts entries in the static playlistSongs with this row's name: entries (Gym,u1),
            // (Chill,u2), (Gym,u3) give Gym a count of 2; Objects.equals also handles null names.
            for (int i = 0; i < playlistSongs.size(); i++) {
                if (Objects.equals(names.get(position), playlistSongs.get(i).getPlaylistName()))
                    count++;
            }
            holder.nameView.setText(names.get(position));
            holder.countView.setText(count + "");
            // A final copy is needed because the click listener below captures it.
            songCount = count;

            rowView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    try {
                        MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                        Fragment f = new PlaylistSongsFragment();
                        Bundle args = new Bundle();
                        // PlaylistSongsFragment receives the name under "Playlistname" and the
                        // count under "SongSize".
                        args.putString("Playlistname", names.get(position));
                        args.putInt("SongSize", songCount);
                        f.setArguments(args);
                        MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, f);
                        MainActivity.lastTransaction = MainActivity.fragmentTransaction;
                        MainActivity.fragmentTransaction.addToBackStack("PlayList Song");
                        MainActivity.fragmentTransaction.commit();
                    } catch (Exception e) {
                    }
                }
            });

            rowView.setOnLongClickListener(new View.OnLongClickListener() {

                public boolean onLongClick(View v) {

                    // Returning false reports the long click on the row itself as not handled.
                    return false;
                }
            });

            return rowView;
        }

        class ViewHolder {
            TextView nameView;
            TextView countView;
        }
    }
}
