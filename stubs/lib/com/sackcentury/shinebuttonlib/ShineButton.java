// Stand-in for com.sackcentury.shinebuttonlib.ShineButton: a checkable image. A tap toggles
// it and tells the OnCheckedChangeListener; setChecked sets the state quietly. Checked shows red,
// unchecked grey.
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ShineButton extends ImageView {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener listener;

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setChecked(false);
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener l) {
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
            listener.onCheckedChanged(this, checked);
        }
        return super.performClick();
    }
}
