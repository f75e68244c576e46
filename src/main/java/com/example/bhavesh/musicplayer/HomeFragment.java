/*
 * Builds the menu pane from fragment_home and sends each of its entries through one shared click
 * handler to a new screen fragment. The swap uses MainActivity's static fragmentManager and stores
 * the transaction in MainActivity.lastTransaction, so MainActivity must set fragmentManager before
 * any entry is tapped. Any exception during the transaction is swallowed, leaving the current
 * screen in place.
 */
package com.example.bhavesh.musicplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.freetopmusicplayer.videoplayer.R;

/**
 * The menu pane: each entry opens its screen in My_Container_1_ID with a back stack entry.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * These are the ids wired in onCreateView; onClick relies on every click coming from one of
     * them.
     */
    private static final int[] ENTRIES = {R.id.home_songs, R.id.home_albums, R.id.home_artists,
            R.id.home_playlists, R.id.home_favorites, R.id.home_search};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        for (int id : ENTRIES) {
            TextView entry = (TextView) rootView.findViewById(id);
            entry.setOnClickListener(this);
            // MainActivity.typeface is a static set elsewhere; if applying it throws, the entry
            // keeps its layout font.
            try {
                entry.setTypeface(MainActivity.typeface);
            } catch (Exception e) {}
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Fragment f;
        if (id == R.id.home_songs) {
            f = new SongsFragment();
        } else if (id == R.id.home_albums) {
            f = new AlbumListFragment();
        } else if (id == R.id.home_artists) {
            f = new ArtistListFragment();
        } else if (id == R.id.home_playlists) {
            f = new PlaylistFragment();
        } else if (id == R.id.home_favorites) {
            f = new FavoriteFragment();
        } else {
            // The last branch also takes any id not matched above, so an entry added to ENTRIES
            // without its own branch opens search.
            f = new SearchFragment();
        }
        try {
            MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
            MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, f);
            MainActivity.lastTransaction = MainActivity.fragmentTransaction;
            // The name is the fragment's simple class name, e.g. "AlbumListFragment", and Back
            // pops this replace to show the previous screen.
            MainActivity.fragmentTransaction.addToBackStack(f.getClass().getSimpleName());
            MainActivity.fragmentTransaction.commit();
        } catch (Exception e) {}
    }
}
