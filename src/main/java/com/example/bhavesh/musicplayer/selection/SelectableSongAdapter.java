/*
 * Binds SelectableSong items to recycled selectable_song_row views and keeps two records of each
 * check in step: the item's own flag and the static selectedItems list. Each row view gets one
 * listener when first inflated. That listener finds its item through the check box's tag, which
 * getView resets on every bind, so a recycled row always updates the song it currently shows.
 */
package com.example.bhavesh.musicplayer.selection;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.freetopmusicplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows with a check box, title and artist. selectedItems holds the URIs of the checked songs, in
 * the order they were checked.
 */
public class SelectableSongAdapter extends ArrayAdapter<SelectableSong> {
    /**
     * Static, so it outlives any one adapter and keeps collecting until a caller clears it; this
     * adapter adds a URI only when it is absent.
     */
    public static List<Uri> selectedItems = new ArrayList<>();

    public SelectableSongAdapter(Context context, List<SelectableSong> songs) {
        super(context, R.layout.selectable_song_row, songs);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectableSong song = getItem(position);
        SelectableViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.selectable_song_row, parent, false);
            holder = new SelectableViewHolder((CheckBox) convertView.findViewById(R.id.select_checkbox),
                    (TextView) convertView.findViewById(R.id.select_title),
                    (TextView) convertView.findViewById(R.id.select_artist));
            holder.getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton box, boolean isChecked) {
                    SelectableSong item = (SelectableSong) box.getTag();
                    // setChecked in getView fires this listener too; this check keeps the item's
                    // flag from flipping when it already matches.
                    if (item.isChecked() != isChecked) {
                        item.toggleChecked();
                    }
                    if (!isChecked) {
                        // Removal by value keeps the order of the remaining URIs.
                        selectedItems.remove(item.getUri());
                    } else if (!selectedItems.contains(item.getUri())) {
                        selectedItems.add(item.getUri());
                    }
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (SelectableViewHolder) convertView.getTag();
        }
        // The tag must be set before setChecked, because setChecked can fire the listener, which
        // reads the tag to find its item.
        holder.getCheckBox().setTag(song);
        holder.getCheckBox().setChecked(song.isChecked());
        holder.titleView.setText(song.getTitle());
        holder.artistView.setText(song.getArtist());
        return convertView;
    }
}
