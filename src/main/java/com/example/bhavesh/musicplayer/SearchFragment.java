/*
 * Searches the songs held in SplashScreen.songs by title and plays a tapped result. onCreateView
 * loads the songs before building SearchAdapter, which takes its starting list from them. It also
 * sets up the banner and the search field. Each text change sets or clears the ListView filter
 * text and calls adapter.filter, which rebuilds the visible list. A tapped row stops the player,
 * starts playback of the filtered list from that row, clears the search state, closes the sliding
 * pane and pops this fragment. The static listView and searchView let the adapter's row listeners
 * reach these views.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.freetopmusicplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    static ListView listView;
    List<String> songTitle, artistName;
    List<Uri> songUri;
    Map<Integer, Song> songs;
    static SearchView searchView;
    SearchAdapter adapter;
    FrameLayout adBar;

    public SearchFragment() {
        songTitle = new ArrayList<>();
        artistName = new ArrayList<>();
        songs = new HashMap<>();
        songUri = new ArrayList<>();
    }

    /**
     * Keys run 0..n-1 in list order; the map is assigned even if copying fails part-way, keeping
     * whatever was copied.
     */
    private void loadSongs() {
        Map<Integer, Song> songMapTemp = new HashMap<>();

        try {
            for (int i = 0; i < SplashScreen.songs.size(); i++) {
                songMapTemp.put(i, SplashScreen.songs.get(i));
            }
        } catch (Exception e) {
        }
        songs=songMapTemp;
    }

    private void setupSearchView() {
        // Keeps the text field expanded instead of collapsing it to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnCloseListener(this);
        searchView.setQueryHint("Search Here");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        loadSongs();
        searchView = (SearchView) view.findViewById(R.id.search);
        adBar = (FrameLayout) view.findViewById(R.id.addbar);
        if (AdManager.isNetworkAvailable(getActivity().getApplicationContext()))
            AdManager.showBanner(adBar, getActivity().getApplicationContext());

        // The inner text field of the platform SearchView has no id in this app's R, so its id is
        // looked up by name at runtime.
        int searchSrcTextId = getResources().getIdentifier("android:id/search_src_text", null, null);
        EditText searchEditText = (EditText) searchView.findViewById(searchSrcTextId);
        searchEditText.setTextColor(Color.WHITE);

        listView = (ListView) view.findViewById(R.id.search_listview);
        // Built after loadSongs because the adapter takes its starting list from songs.values()
        // when constructed.
        adapter = new SearchAdapter(this, songs);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        setupSearchView();
        return view;
    }

    @Override
    public boolean onClose() {
        searchView.clearFocus();
        // Returning false lets SearchView carry out its default close handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // The rows actually drawn come from adapter.filter below, which runs for empty and
        // non-empty text alike.
        if (TextUtils.isEmpty(newText)) {
            listView.clearTextFilter();
        } else {
            listView.setFilterText(newText);
        }
        adapter.filter(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting does nothing extra; results already follow each keystroke through
        // onQueryTextChange.
        return false;
    }

    private static class SearchAdapter extends BaseAdapter {
        Map<Integer, Song> songs;
        SearchFragment fragment;
        /**
         * The rows currently shown, and the list handed to playback when one is tapped.
         */
        private List<Song> filteredSongs;
        /**
         * Each adapter keeps its own, so no inflater outlives the screen that made it.
         */
        private LayoutInflater inflater;

        SearchAdapter(SearchFragment fragment, Map<Integer, Song> songs) {
            // Starts with every song, so the list is full before anything is typed.
            filteredSongs = new ArrayList<>(songs.values());
            this.songs = songs;
            this.fragment = fragment;
            inflater = (LayoutInflater) fragment.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Lowercases the query and each title with the default locale and keeps titles containing
         * it: "love" matches "Lovely Day" and "Glove". An empty query restores every song, and
         * results follow HashMap iteration order.
         */
        void filter(String query) {
            query = query.toLowerCase(Locale.getDefault());
            filteredSongs.clear();
            if (query.length() == 0) {
                filteredSongs.addAll(songs.values());
            } else {
                try {
                    for (Map.Entry<Integer, Song> entry : songs.entrySet()) {
                        if (entry.getValue().getTitle().toLowerCase(Locale.getDefault()).contains(query)) {
                            filteredSongs.add(entry.getValue());
                        }
                    }
                } catch (Exception e) {
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return filteredSongs.size();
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
            ViewHolder holder = new ViewHolder();
            View rowView;

            // A new row is inflated on every call, so the recycled view is never reused.
            rowView = inflater.inflate(R.layout.search_listview_content, null);
            holder.titleView = (TextView) rowView.findViewById(R.id.song_name_albumlayout);
            holder.artistView = (TextView) rowView.findViewById(R.id.artist_name_albumlayout);

            holder.titleView.setText(filteredSongs.get(position).getTitle());
            holder.artistView.setText(filteredSongs.get(position).getArtist());

            rowView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Playback gets the filtered list and the tapped index, so the queue is the
                    // search results: tapping the second of three results starts at position 1.
                    MusicPlayer.getInstance().stop();
                    MainActivity.startPlayback(filteredSongs, position);
                    listView.clearTextFilter();
                    searchView.clearFocus();
                    MainActivity.slidingLayout.closePane();
                    // Clearing the filter and focus and closing the pane happen before this
                    // fragment is popped.
                    fragment.getParentFragmentManager().popBackStack();
                }
            });

            return rowView;
        }

        class ViewHolder {
            TextView titleView, artistView;
        }
    }
}
