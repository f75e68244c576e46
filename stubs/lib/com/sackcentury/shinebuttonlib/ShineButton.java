// Stand-in for the minified com.sackcentury.shinebuttonlib.ShineButton: a checkable image. A tap
// toggles it and tells the d listener; setChecked sets the state quietly. Checked shows red,
// unchecked grey.
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ShineButton extends ImageView {

    /** Check state listener. */
    public interface d {
        void a(View view, boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private d listener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setChecked(false);
    }

    public void setOnCheckStateChangeListener(d l) {
        listener = l;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        int color = checked ? 0xFFE53935 : 0xFF9E9E9E;
        setColorFilter(color);
        paint.setColor(color);
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        invalidate();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (listener != null) {
            listener.a(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
        }
    }
}
