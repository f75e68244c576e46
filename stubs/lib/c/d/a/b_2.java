// Stand-in for the minified c.d.a.b_2, a choice-list dialog: r(items, listener) lists the items;
// a pick closes the dialog and calls the listener's a(index, item).
package c.d.a;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class b_2 extends a_2<b_2> {

    /** Pick listener. */
    public interface c_2<T> {
        void a(int index, T item);
    }

    private String[] items = new String[0];
    private c_2<String> listener;

    public b_2(Context context) {
        super(context);
    }

    /** Sets the items and the pick listener. */
    public b_2 r(String[] items, c_2<String> listener) {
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
                    listener.a(position, items[position]);
                }
            }
        });
        body.addView(list);
    }
}
