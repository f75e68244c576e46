// Stand-in for the minified com.sackcentury.shinebuttonlib.ShineButton: a checkable image. A tap
// toggles it and tells the d listener; setChecked sets the state quietly. Checked shows red,
// unchecked grey.
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ShineButton extends ImageView {

    /** Check state listener. */
    public interface d {
        void a(View view, boolean checked);
    }

    private boolean checked;
    private d listener;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setChecked(false);
    }

    public void setOnCheckStateChangeListener(d l) {
        listener = l;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setColorFilter(checked ? 0xFFE53935 : 0xFF9E9E9E);
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (listener != null) {
            listener.a(this, checked);
        }
        return super.performClick();
    }
}
