// Stand-in for com.yarolegovich.lovelydialog.LovelyChoiceDialog, a choice-list dialog: setItems lists
// the items; a pick closes the dialog and calls the listener's onItemSelected(index, item).
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class LovelyChoiceDialog extends AbsLovelyDialog<LovelyChoiceDialog> {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(int index, T item);
    }

    private String[] items = new String[0];
    private OnItemSelectedListener<String> listener;

    public LovelyChoiceDialog(Context context) {
        super(context);
    }

    /**
     * Only the String-array form; the library also takes lists, adapters and multi-choice items.
     */
    public LovelyChoiceDialog setItems(String[] items, OnItemSelectedListener<String> listener) {
        this.items = items;
        this.listener = listener;
        return this;
    }

    @Override
    protected void addContent(final Dialog dialog, LinearLayout body) {
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position, items[position]);
                }
            }
        });
        body.addView(list);
    }
}
