// Stand-in for the minified c.d.a.a_2, the base of the app's dialogs: a coloured top with icon and
// title, a message, and the content its subclass adds; the setters return the subclass (T).
package c.d.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class a_2<T extends a_2<T>> {
    protected final Context context;
    private int topColor;
    private int title;
    private int icon;
    private int message;

    protected a_2(Context context) {
        this.context = context;
    }

    /** Top colour (a colour resource). */
    @SuppressWarnings("unchecked")
    public T m(int colorRes) {
        topColor = colorRes;
        return (T) this;
    }

    /** Title (a string resource). */
    @SuppressWarnings("unchecked")
    public T j(int titleRes) {
        title = titleRes;
        return (T) this;
    }

    /** Icon (a drawable resource). */
    @SuppressWarnings("unchecked")
    public T g(int iconRes) {
        icon = iconRes;
        return (T) this;
    }

    /** Message (a string resource). */
    @SuppressWarnings("unchecked")
    public T h(int messageRes) {
        message = messageRes;
        return (T) this;
    }

    /** Adds the dialog's own content below the message. */
    protected abstract void addContent(Dialog dialog, LinearLayout body);

    /** Shows the dialog. */
    public Dialog n() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        if (topColor != 0) {
            top.setBackgroundColor(context.getColor(topColor));
        }
        if (icon != 0) {
            ImageView iconView = new ImageView(context);
            iconView.setImageResource(icon);
            top.addView(iconView);
        }
        if (title != 0) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(0xFFFFFFFF);
            titleView.setTextSize(20);
            titleView.setPadding(pad, 0, 0, 0);
            top.addView(titleView);
        }
        root.addView(top);
        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, pad, pad, pad);
        if (message != 0) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            body.addView(messageView);
        }
        addContent(dialog, body);
        root.addView(body);
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
