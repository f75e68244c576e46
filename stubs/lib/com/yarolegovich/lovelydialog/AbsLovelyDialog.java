// Stand-in for com.yarolegovich.lovelydialog.AbsLovelyDialog, the base of the app's dialogs: a
// coloured top with icon and title, a message, and the content its subclass adds; the setters
// return the subclass (T).
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class AbsLovelyDialog<T extends AbsLovelyDialog<T>> {
    protected final Context context;
    private int topColor;
    private int title;
    private int icon;
    private int message;

    protected AbsLovelyDialog(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public T setTopColorRes(int colorRes) {
        topColor = colorRes;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setTitle(int titleRes) {
        title = titleRes;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIcon(int iconRes) {
        icon = iconRes;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setMessage(int messageRes) {
        message = messageRes;
        return (T) this;
    }

    /** Adds the dialog's own content below the message. */
    protected abstract void addContent(Dialog dialog, LinearLayout body);

    /**
     * Builds a new Dialog and view tree on every call, so calling show twice gives two dialogs;
     * the library builds one dialog up front and its show reuses it.
     */
    public Dialog show() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.setPadding(pad, pad, pad, pad);
        // A setter left at 0 leaves its part out; this stub has only the resource-id setters, not
        // the library's CharSequence overloads.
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
