/*
 * Builds one row per distinct artist name found in SplashScreen.songs and, on a tap, opens an
 * ArtistSongsFragment for that artist. loadArtists fills the three static collections, and it runs
 * both when the view is created and on every resume. ArtistAdapter copies the artistSongs values
 * when it is built and reads allSongs each time it draws a row, to count that artist's songs. A
 * tap replaces the main container through MainActivity's shared transaction fields and passes the
 * artist name and song count as arguments.
 */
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

public class ArtistListFragment extends Fragment {
    /**
     * Maps each name in artistNames to the first library song whose artist matches it ignoring
     * case; static, so every instance of this fragment shares it.
     */
    static Map<String, Song> artistSongs = new HashMap<>();
    static ArrayList<String> artistNames = new ArrayList<>();
    /**
     * Library position (0 to size-1) to song, replaced at the end of each loadArtists; getView
     * counts row songs against it.
     */
    static Map<Integer, Song> allSongs = new HashMap<>();
    ListView listView;
    TextView titleView;
    AdView adView;

    public ArtistListFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstance){
        View rootView = inflater.inflate(R.layout.song_list_listview,container,false);
        titleView = (TextView) rootView.findViewById(R.id.playlist_list_name);
        titleView.setText("Artist");
        try {
            // If setting the typeface throws, the exception is swallowed and the title keeps its
            // layout font.
            titleView.setTypeface(MainActivity.typeface);
        }catch (Exception e){}

        listView = (ListView) rootView.findViewById(R.id.album_listview);
        // Must run before the adapter is built, because the adapter copies artistSongs values only
        // in its constructor.
        loadArtists();
        final ArtistAdapter adapter = new ArtistAdapter(MainActivity.appContext,artistSongs);
        listView.setAdapter(adapter);

        return rootView;
    }


    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void loadArtists(){

        // Keys run 0 to n-1 in library order, so the inner loop below can look songs up by the
        // same index j.
        Map<Integer,Song> songsByIndex = new HashMap<>();
        ArrayList<String> allArtistNames = new ArrayList<>();
        // Cleared first, so artists gone from the library keep no row and names do not repeat.
        artistNames.clear();
        artistSongs.clear();
		try{
            // Any exception in this pass is swallowed, and the second loop then works with
            // whatever names were added before it.
            for(int i = 0;i < SplashScreen.songs.size();i++){
                songsByIndex.put(i,SplashScreen.songs.get(i));
                allArtistNames.add(SplashScreen.songs.get(i).getArtist());
            }

            //Remove the duplicate entry of artist names
            LinkedHashSet set = new LinkedHashSet(allArtistNames);
            // The set keeps first-seen order and drops exact duplicates only, so "A" and "a" stay
            // separate. Names are appended to the static artistNames, cleared above.
            for(Object o:set){
                artistNames.add(String.valueOf(o));
            }
        }
        catch (Exception e){

        }
        // Example: library artists "Adele", "adele", "Sia" give three names, and both Adele keys
        // map to song 0, so two rows show that same song, each with count 2.
        try{
            // An index past the end of artistNames is caught below and ends the pass. Entries
            // already put are kept.
            for(int i = 0;i < artistNames.size();i++){
                for(int j = 0;j < SplashScreen.songs.size();j++) {
                    // Names are matched ignoring case; each name key gets its artist's first song.
                    if (artistNames.get(i).equalsIgnoreCase(songsByIndex.get(j).getArtist())) {
                        artistSongs.put(artistNames.get(i), songsByIndex.get(j));
                        // move on to the next artist name once a song for this one is found
                        break;
                    }
                }

            }
        }
        catch (IndexOutOfBoundsException e){

        }
        // Swapped in only after both passes, so getView counts against the library as read in this
        // call.
        allSongs = songsByIndex;
    }


    @Override
    public void onResume() {
        super.onResume();
        loadArtists();
        // A fresh adapter is built because ArtistAdapter snapshots artistSongs in its constructor;
        // reusing the old one would keep the old rows.
        ArtistAdapter adapter = new ArtistAdapter(getContext(),artistSongs);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    private static class ArtistAdapter extends BaseAdapter{
       /**
        * Each adapter keeps its own inflater, so none outlives the screen that made it.
        */
       private List<Song> songs;private LayoutInflater inflater;

        ArtistAdapter(Context context, Map<String,Song> artistSongs){
            // Rows follow the iteration order of the HashMap, not the order of artistNames.
            songs = new ArrayList<>(artistSongs.values());
            // The context is MainActivity.appContext when called from onCreateView and
            // getContext() when called from onResume.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the song; clicks read songs directly from the list
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            SongViewHolder holder = new SongViewHolder();
            // A new row is inflated on every call; convertView is overwritten and the holder is
            // never stored on it.
            convertView = inflater.inflate(R.layout.album_layout, null);
            holder.songNameView = (TextView) convertView.findViewById(R.id.song_name_albumlayout);
            holder.countView = (TextView) convertView.findViewById(R.id.count_num_of_song);
            holder.artistNameView = (TextView) convertView.findViewById(R.id.artist_name_albumlayout);

            int songCount = 0;
            try {
                // Counts library songs whose artist equals this row's artist ignoring case, e.g.
                // row "Sia" with library artists Sia, Adele, sia gives 2. If anything throws, the
                // three setText calls are skipped and the row keeps its layout text.
                for (int i = 0; i < allSongs.size(); i++) {
                    if (songs.get(position).getArtist().equalsIgnoreCase(allSongs.get(i).getArtist())) {
                        songCount=songCount+1;
                    }
                }
                holder.countView.setText(songCount + "");
                holder.songNameView.setText(songs.get(position).getTitle());
                holder.artistNameView.setText(songs.get(position).getArtist());
            }
            catch (Exception e){}

            // Copied into a final local so the click listener can capture the count computed for
            // this row.
            final int finalSongCount = songCount;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The transaction is kept in MainActivity's static fields, and lastTransaction
                    // is pointed at it before commit.
                    MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                    Fragment f = new ArtistSongsFragment();
                    Bundle bundle = new Bundle();
                    try{
                        bundle.putString("Artistname",songs.get(position).getArtist());
                        bundle.putInt("SongSize", finalSongCount);
                        f.setArguments(bundle);
                    }
                    catch(Exception e){}

                    MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, f);
                    MainActivity.lastTransaction = MainActivity.fragmentTransaction;
                    // Adding to the back stack lets Back return to the artist list.
                    MainActivity.fragmentTransaction.addToBackStack("Artist Song");
                    MainActivity.fragmentTransaction.commit();
                }
            });
            return convertView;
        }

        class SongViewHolder{TextView songNameView,countView,artistNameView; }
    }
}
