// Stand-in for com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar: a framework SeekBar.
package com.h6ah4i.android.widget.verticalseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Draws horizontally, unlike the library's vertical bar.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
