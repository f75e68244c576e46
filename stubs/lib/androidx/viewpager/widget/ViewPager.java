// Stand-in for androidx.viewpager.widget.ViewPager: only the members this app calls or implements
// (setAdapter, setOnPageChangeListener and the listener). It shows the adapter's current page, a
// horizontal swipe moves one page, and the listener's onPageSelected hears of a page only when a
// swipe (or UltraViewPager's setCurrentItem) changes it.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged(int state);

        void onPageSelected(int position);
    }

    /** Animates the pages as they scroll; the app only hands one to UltraViewPager. */
    public interface PageTransformer {
    }

    /** Width of a page as a share of the pager's width; the page is centred. */
    protected float pageWidth = 1f;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    protected int current;
    private Object page;
    private float downX, downY;
    private final int touchSlop;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter newAdapter) {
        if (adapter != null) {
            dropPage();
        }
        adapter = newAdapter;
        current = 0;
        if (adapter != null) {
            populate();
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener l) {
        listener = l;
    }

    protected int pageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Shows page index and, if that changed the page, reports position to the listener. */
    protected void show(int index, int position) {
        if (index == current && page != null) {
            return;
        }
        dropPage();
        current = index;
        populate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    /** A swipe: one page forward (1) or back (-1). */
    protected void move(int delta) {
        int index = current + delta;
        if (index >= 0 && index < pageCount()) {
            show(index, index);
        }
    }

    /** Rebuilds the current page from the adapter. */
    protected void populate() {
        dropPage();
        int count = pageCount();
        if (count == 0) {
            return;
        }
        current = Math.min(current, count - 1);
        page = adapter.instantiateItem(this, current);
        requestLayout();
        invalidate();
    }

    private void dropPage() {
        if (page != null) {
            adapter.destroyItem(this, current, page);
            page = null;
        }
        removeAllViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int w = (int) ((width - getPaddingLeft() - getPaddingRight()) * pageWidth);
        int h = height - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(Math.max(w, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(h, 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (getWidth() - child.getMeasuredWidth()) / 2;
            child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && horizontal(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontal(ev) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (horizontal(ev) && Math.abs(ev.getX() - downX) > 2 * touchSlop) {
                    move(ev.getX() < downX ? 1 : -1);
                }
                break;
        }
        return true;
    }

    /** Lets a parent that drags sideways (ResideLayout) leave the swipe to the pager. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        int index = current + direction;
        return index >= 0 && index < pageCount();
    }

    private boolean horizontal(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}
