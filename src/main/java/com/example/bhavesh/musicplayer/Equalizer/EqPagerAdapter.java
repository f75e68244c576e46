/*
 * Serves a caller-built list of views as ViewPager pages. Each page is the list's view at that
 * position, added to the pager when needed and removed when dropped.
 */
package com.example.bhavesh.musicplayer.Equalizer;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class EqPagerAdapter extends PagerAdapter {
    private List<View> views;

    public EqPagerAdapter(List<View> views)
    {
        this.views = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself doubles as the page key, which is what lets isViewFromObject match by
        // plain identity.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
