// Stand-in for the minified c.d.a.c_2, a text-input dialog: x(error, filter) sets the check, and a
// text the filter refuses shows the error and keeps the dialog open; u(button, listener) names the
// button whose tap passes accepted text to the listener and closes the dialog.
package c.d.a;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class c_2 extends a_2<c_2> {

    /** Text filter. */
    public interface d {
        boolean a(String text);
    }

    /** Accepted-text listener. */
    public interface c_3 {
        void a(String text);
    }

    private final int theme;
    private int errorText;
    private d filter;
    private int buttonText = android.R.string.ok;
    private c_3 listener;

    public c_2(Context context, int theme) {
        super(context);
        this.theme = theme;
    }

    /** Sets the error text and the filter. */
    public c_2 x(int errorTextRes, d filter) {
        this.errorText = errorTextRes;
        this.filter = filter;
        return this;
    }

    /** Sets the button text and the listener. */
    public c_2 u(int buttonTextRes, c_3 listener) {
        this.buttonText = buttonTextRes;
        this.listener = listener;
        return this;
    }

    @Override
    protected void addContent(final Dialog dialog, LinearLayout body) {
        final EditText input = new EditText(new ContextThemeWrapper(context, theme));
        input.setSingleLine(true);
        body.addView(input);
        final TextView error = new TextView(context);
        error.setTextColor(0xFFD32F2F);
        error.setVisibility(View.GONE);
        body.addView(error);
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (filter != null && !filter.a(text)) {
                    if (errorText != 0) {
                        error.setText(errorText);
                    }
                    error.setVisibility(View.VISIBLE);
                    return;
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.a(text);
                }
            }
        });
        body.addView(button);
    }
}
