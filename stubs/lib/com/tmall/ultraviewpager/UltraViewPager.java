// Stand-in for com.tmall.ultraviewpager.UltraViewPager: only the members this app
// calls, as a ViewPager that always loops (the app turns the infinite loop on before any page
// move). A page is reported as adapterCount * 200 + index (a swipe past either end wraps the shown
// page, the reported position runs on), and setCurrentItem takes a plain index or such a position.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends ViewPager {

    public enum ScrollMode { HORIZONTAL }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollMode(ScrollMode mode) {
    }

    /** Page width as a share of the pager's width. */
    public void setMultiScreen(float ratio) {
        pageWidth = ratio;
        requestLayout();
    }

    public void setItemRatio(double ratio) {
    }

    public void setInfiniteLoop(boolean enable) {
    }

    /** Refreshes the pages. */
    public void refresh() {
        populate();
    }

    public void setAutoMeasureHeight(boolean enable) {
    }

    /** One page shows at a time, so the transformer has nothing to transform. */
    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
    }

    public void setCurrentItem(int item) {
        int count = pageCount();
        if (count > 0) {
            int index = Math.floorMod(item, count);
            show(index, count * 200 + index);
        }
    }

    @Override
    protected void move(int delta) {
        int count = pageCount();
        if (count > 0) {
            show(Math.floorMod(current + delta, count), count * 200 + current + delta);
        }
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return pageCount() > 1;
    }
}
