// Stand-in for com.yarolegovich.lovelydialog.LovelyTextInputDialog, a text-input dialog:
// setInputFilter(error, filter) sets the check, and a text the filter refuses shows the error and
// keeps the dialog open; setConfirmButton(button, listener) names the button
// whose tap passes accepted text to the listener and closes the dialog.
package com.yarolegovich.lovelydialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LovelyTextInputDialog extends AbsLovelyDialog<LovelyTextInputDialog> {

    public interface TextFilter {
        boolean check(String text);
    }

    public interface OnTextInputConfirmListener {
        void onTextInputConfirmed(String text);
    }

    private final int theme;
    private int errorText;
    private TextFilter filter;
    private int buttonText = android.R.string.ok;
    private OnTextInputConfirmListener listener;

    public LovelyTextInputDialog(Context context, int theme) {
        super(context);
        this.theme = theme;
    }

    public LovelyTextInputDialog setInputFilter(int errorTextRes, TextFilter filter) {
        this.errorText = errorTextRes;
        this.filter = filter;
        return this;
    }

    public LovelyTextInputDialog setConfirmButton(int buttonTextRes, OnTextInputConfirmListener listener) {
        this.buttonText = buttonTextRes;
        this.listener = listener;
        return this;
    }

    @Override
    protected void addContent(final Dialog dialog, LinearLayout body) {
        // The theme styles only this input field here, while in the library it is the whole
        // dialog's theme.
        final EditText input = new EditText(new ContextThemeWrapper(context, theme));
        input.setSingleLine(true);
        body.addView(input);
        final TextView error = new TextView(context);
        error.setTextColor(0xFFD32F2F);
        error.setVisibility(View.GONE);
        body.addView(error);
        // Only the confirm button is built; the library also offers a negative button, a hint and
        // initial text, none of which this stub has.
        Button button = new Button(context);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (filter != null && !filter.check(text)) {
                    if (errorText != 0) {
                        error.setText(errorText);
                    }
                    error.setVisibility(View.VISIBLE);
                    return;
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onTextInputConfirmed(text);
                }
            }
        });
        body.addView(button);
    }
}
