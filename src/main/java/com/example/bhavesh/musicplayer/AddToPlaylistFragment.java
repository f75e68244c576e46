/*
 * Shows every song from SplashScreen.songs as a checkable list and saves the chosen songs under a
 * typed playlist name. onCreateView copies the songs into an index-keyed map, clears the shared
 * SelectableSongAdapter.selectedItems and attaches the adapter. Tapping a row toggles that row's
 * check state. The header button may first show the exit interstitial, then opens the name dialog.
 * Confirming writes one PlaylistEntry per selected item to MainActivity.playlistStore, pops this
 * screen off the back stack and loads an interstitial.
 */
package com.example.bhavesh.musicplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.bhavesh.musicplayer.database.PlaylistEntry;
import com.example.bhavesh.musicplayer.selection.SelectableSong;
import com.example.bhavesh.musicplayer.selection.SelectableSongAdapter;
import com.example.bhavesh.musicplayer.selection.SelectableViewHolder;
import com.freetopmusicplayer.videoplayer.R;
import com.yarolegovich.lovelydialog.LovelyTextInputDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AddToPlaylistFragment extends Fragment implements View.OnClickListener {
    public static ArrayList<Integer> positions;
    String playlistName;
    ImageView namePlaylistButton;
    Map<Integer, Song> songs = new HashMap<>();
    private ArrayAdapter<SelectableSong> adapter = null;


    /**
     * Builds the name dialog, and only its confirm listener touches the store, so nothing is saved
     * until a valid name is confirmed.
     */
    private void showCreatePlaylistDialog() {
        LovelyTextInputDialog dialog = new LovelyTextInputDialog(getContext(), R.style.EditTextTintTheme)
                .setTopColorRes(R.color.darkDeepOrange)
                .setTitle(R.string.text_input_title)
                .setMessage(R.string.text_input_message)
                .setIcon(R.drawable.ic_assignment_white_36dp);
        dialog.setInputFilter(R.string.text_input_error_message, new LovelyTextInputDialog.TextFilter() {
                    @Override
                    public boolean check(String input) {
                        // matches() must cover the whole input, so the name must be one or more
                        // word characters: "Road_trip" passes, "Road trip" or an empty string is
                        // rejected with the error message.
                        return input.matches("\\w+");
                    }
                });
        dialog.setConfirmButton(android.R.string.ok, new LovelyTextInputDialog.OnTextInputConfirmListener() {
                    @Override
                    public void onTextInputConfirmed(String input) {
                        try {
                            // With no selection the fragment stays open and only a toast is shown,
                            // so an empty playlist is never written.
                            if (SelectableSongAdapter.selectedItems.size() != 0) {
                                for (int i = 0; i < SelectableSongAdapter.selectedItems.size(); i++) {
                                    // Each selected item becomes its own entry under the same
                                    // typed name, so selecting three songs for "Gym" writes three
                                    // entries named "Gym".
                                    PlaylistEntry playlistEntry = new PlaylistEntry(input, SelectableSongAdapter.selectedItems.get(i).toString());
                                    MainActivity.playlistStore.addPlaylistEntry(playlistEntry);
                                }
                                // Popping happens after every entry is added, so the screen
                                // returned to can read the new playlist when it reloads.
                                getParentFragmentManager().popBackStack();
                                showInterstitialAd();
                            } else {
                                Toast.makeText(getContext(), "Plaese Select Music ..", Toast.LENGTH_LONG).show();
                            }
                        }
                        catch (Exception e){
                        }
                    }
                });
        dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.playlist_addbutton_listview, container, false);
        try {
            // Keys run 0..n-1 in list order, which the loop that builds the list items reads back
            // by the same indices.
            for (int i = 0; i < SplashScreen.songs.size(); i++) {
                songs.put(i, SplashScreen.songs.get(i));
            }
            positions = new ArrayList<Integer>(songs.size());
            // selectedItems is static and read by the confirm handler, so clearing it here stops a
            // previous visit's selection from leaking into this playlist.
            if (!SelectableSongAdapter.selectedItems.isEmpty()) {
                SelectableSongAdapter.selectedItems.clear();
            }
        }

      catch (Exception ignored)
      {}
      namePlaylistButton= (ImageView) rootView.findViewById(R.id.sellect_all);
      namePlaylistButton.setOnClickListener(this);

        ListView listView = (ListView) rootView.findViewById(R.id.playlist_addbutton_listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checkbox is updated in place through the row's tag instead of refreshing the
                // adapter; the cast assumes that tag holds a SelectableViewHolder.
                SelectableSong item = adapter.getItem(position);
                if (item != null) {
                    item.toggleChecked();
                    ((SelectableViewHolder) view.getTag()).getCheckBox().setChecked(item.isChecked());
                }
            }

        });

        try {
            // An array handed back by the activity is reused as it is; only when none comes back
            // are fresh items built from the song map.
            SelectableSong[] items =
                    (SelectableSong[]) getActivity().getLastNonConfigurationInstance();

            if (items == null) {
                items = new SelectableSong[songs.size()];
                for (int i = 0; i < songs.size(); i++) {
                    items[i] = new SelectableSong(
                            songs.get(i).getTitle(), songs.get(i).getArtist(),
                            songs.get(i).getUri());
                }
            }

            ArrayList<SelectableSong> itemList = new ArrayList<SelectableSong>();
            itemList.addAll(Arrays.asList(items));

            adapter = new SelectableSongAdapter(getContext(), itemList);
            listView.setAdapter(adapter);
        } catch (Exception e) {
        }
        return rootView;
    }
    @Override
    public void onClick(View v) {
        // The exit interstitial shows at most once here: clearing AdFlags.exitAdEnabled sends
        // later clicks straight to the dialog unless something sets the flag again.
        if (v.getId() == R.id.sellect_all) {
            playlistName = null;
            if (AdFlags.exitAdEnabled && AdManager.isNetworkAvailable(getActivity().getApplicationContext())) {
                AdManager.showInterstitial(getActivity().getApplicationContext());
                AdFlags.exitAdEnabled = false;
            }
            showCreatePlaylistDialog();
        }
    }

    /**
     * Loads an interstitial only when the network is available and AdFlags.facebookInterstitialEnabled is set.
     */
    public void showInterstitialAd() {
        // The load uses MainActivity's application context, not this fragment's, and needs both
        // the network check and the flag to pass.
        if (AdManager.isNetworkAvailable(MainActivity.appContext)) {
            if (AdFlags.facebookInterstitialEnabled)
                InterstitialAdHelper.loadInterstitialAd(MainActivity.appContext);
        }
    }
}
