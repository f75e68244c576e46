package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.facebook.ads.AdView;
import com.freetopmusicplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumListFragment extends Fragment {

    TextView titleView;
    ListView albumListView;

    /**
     * Static and keyed by position in SplashScreen.songs; the counting loop in getView relies on
     * keys 0 to size-1, so each build clears it first.
     */
    static Map<Integer,Song> songsByIndex = new HashMap<>();
    static ArrayList<String> albumNames = new ArrayList<>();
    static Map<String,Song> albumsByName = new HashMap<>();

    AdView adView;

    private static class AlbumAdapter extends BaseAdapter {

        private List<Song> songs;
        /**
         * Each adapter keeps its own, so no inflater outlives the screen that made it.
         */
        private LayoutInflater inflater;

        AlbumAdapter(Context context,Map<String,Song> albums) {
            // Row order follows HashMap iteration, not the order in which albums were found.
            this.songs = new ArrayList<Song>(albums.values());
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not a Song.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int pos, View view, ViewGroup viewGroup) {

            final AlbumViewHolder viewHolder = new AlbumViewHolder();
            View rowView;
            rowView = inflater.inflate(R.layout.album_layout, null);

            viewHolder.songNameView = (TextView) rowView.findViewById(R.id.song_name_albumlayout);
            viewHolder.countView=rowView.findViewById(R.id.count_num_of_song);
            viewHolder.albumNameView=rowView.findViewById(R.id.artist_name_albumlayout);

            // Finding number of songs in a particular Album
            int count=0;
            try {
                // Counts, ignoring case, every song whose album equals this row's album; e.g.
                // albums Rock, rock and Jazz give a count of 2 on a Rock row.
                for (int i = 0; i < songsByIndex.size(); i++) {
                    if (songs.get(pos).getAlbum().equalsIgnoreCase(songsByIndex.get(i).getAlbum())) {
                        count++;
                    }
                }

                // Set the fetched count and the song details to the UI elements
                viewHolder.countView.setText(count + "");
                viewHolder.songNameView.setText(songs.get(pos).getTitle());
                viewHolder.albumNameView.setText(songs.get(pos).getAlbum());
            }catch (Exception ignored){}

            final int count_final=count;

            // On clicking the Album Row option, the click listener
            // Loads an Album Song Fragment based on the Album Name and Count
            // SongSize
            rowView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                        Fragment fragment = new AlbumSongsFragment();
                        Bundle args = new Bundle();
                        try{
                            // The keys AlbumName and SongSize must match those read in
                            // AlbumSongsFragment.loadAlbumSongs.
                            args.putString("AlbumName",songs.get(pos).getAlbum());
                            args.putInt("SongSize",count_final);
                            fragment.setArguments(args);
                        }catch (Exception ignored){}
                        MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, fragment);
                        MainActivity.lastTransaction = MainActivity.fragmentTransaction;
                        MainActivity.fragmentTransaction.addToBackStack("Album Song");
                        MainActivity.fragmentTransaction.commit();
                    }
                }
            );

            return rowView;
        }

        class AlbumViewHolder
        {
            TextView songNameView,countView,albumNameView;
        }
    }

    // View hierarchy for Album List Fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.song_list_listview, container, false);

        titleView=view.findViewById(R.id.playlist_list_name);
        titleView.setText("Album");

        // Title typeface
        try {
            titleView.setTypeface(MainActivity.typeface);
        }catch (Exception ignored){}

        // Album list
        albumListView = (ListView) view.findViewById(R.id.album_listview);
        buildAlbumIndex();
        BaseAdapter albumAdapter = new AlbumAdapter(MainActivity.appContext,albumsByName);
        albumListView.setAdapter(albumAdapter);

        return view;
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Rebuilds the album index and sets a fresh adapter
    @Override
    public void onResume() {

        super.onResume();

        // Refresh Data
        buildAlbumIndex();
        // A new adapter is set because AlbumAdapter copies the map's values when constructed and
        // does not see later changes.
        BaseAdapter albumAdapter = new AlbumAdapter(getContext(),albumsByName);
        albumAdapter.notifyDataSetChanged();
        albumListView.setAdapter(albumAdapter);
        albumAdapter.notifyDataSetChanged();
    }

    // Building the album index: one song for each album name
    private void buildAlbumIndex()
    {
        // Collected into a local map and assigned at the end, so albumsByName is replaced, never
        // merged.
        Map<String,Song> firstSongByAlbum = new HashMap<>();
        ArrayList<String> allAlbumNames=new ArrayList<>();
        // Cleared so that songs and albums gone from the library leave no stale entries.
        songsByIndex.clear();
        albumNames.clear();
        try {

            // Fill Data
            for (int i = 0; i < SplashScreen.songs.size(); i++) {
                songsByIndex.put(i, SplashScreen.songs.get(i));
                allAlbumNames.add(SplashScreen.songs.get(i).getAlbum());
            }

            // Write unique value in album name

            Set<String> uniqueSet = new LinkedHashSet<String>(allAlbumNames);

            // LinkedHashSet drops repeated names but keeps first-seen order; it compares exactly,
            // so Rock and rock stay separate names.
            for (Object item : uniqueSet) {
                albumNames.add(String.valueOf(item));
            }

        }
        catch (Exception ignored){}

        // An IndexOutOfBoundsException ends the scan early; the entries found before it are still
        // assigned to albumsByName.
        try {
            for (int j = 0; j < albumNames.size(); j++) {
                for (int k = 0; k < SplashScreen.songs.size(); k++) {

                    // Each album name maps to its first song from that album, compared ignoring
                    // case; the scan then moves on to the next name.
                    if (albumNames.get(j).equalsIgnoreCase(songsByIndex.get(k).getAlbum()))
                    {
                        firstSongByAlbum.put(albumNames.get(j),songsByIndex.get(k));
                        break;
                    }
                }
            }
        }
        catch (IndexOutOfBoundsException e)
        {
            //
        }

        albumsByName = firstSongByAlbum;
    }
}
