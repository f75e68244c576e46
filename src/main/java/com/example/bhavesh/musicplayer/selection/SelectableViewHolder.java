/*
 * Saves repeated view lookups: the adapter builds one when it inflates a row and reads it back
 * from the row's tag on reuse.
 */
package com.example.bhavesh.musicplayer.selection;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of one selectable_song_row, kept as the row's tag.
 */
public class SelectableViewHolder {
    private CheckBox checkBox;
    TextView titleView;
    TextView artistView;

    SelectableViewHolder(CheckBox checkBox, TextView titleView, TextView artistView) {
        this.checkBox = checkBox;
        this.titleView = titleView;
        this.artistView = artistView;
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }
}
