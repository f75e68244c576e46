package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds the menu pane (first child) under the player (second child). Only one of them shows at a
 * time: openPane() shows the pane, closePane() the player. A horizontal drag switches between them,
 * unless the touched view scrolls sideways itself (a pager, for one).
 */
public class ResideLayout extends FrameLayout {
    private boolean open;
    private boolean dragged;
    private float downX;
    private float downY;
    private final int touchSlop;

    public ResideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        show();
    }

    public void openPane() {
        open = true;
        show();
    }

    /**
     * Closes the pane and shows the player.
     */
    public void closePane() {
        open = false;
        show();
    }

    public boolean isOpen() {
        return open;
    }

    private void show() {
        if (getChildCount() > 1) {
            getChildAt(0).setVisibility(open ? VISIBLE : INVISIBLE);
            getChildAt(1).setVisibility(open ? INVISIBLE : VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
            return false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragged && sideways(ev)
                && !canScroll(this, ev.getX() - downX, (int) downX, (int) downY) && drag();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragged && sideways(ev)) {
            drag();
        }
        return true;
    }

    private void down(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragged = false;
    }

    private boolean sideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }

    private boolean drag() {
        dragged = true;
        if (open) {
            closePane();
        } else {
            openPane();
        }
        return true;
    }

    /**
     * Whether a visible view under (x, y) in v can scroll against a drag of dx.
     */
    private static boolean canScroll(View v, float dx, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                int cx = x + group.getScrollX() - child.getLeft();
                int cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight() && canScroll(child, dx, cx, cy)) {
                    return true;
                }
            }
        }
        return v.canScrollHorizontally(dx > 0 ? -1 : 1);
    }
}
