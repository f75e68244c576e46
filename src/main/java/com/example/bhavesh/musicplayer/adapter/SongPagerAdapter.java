/*
 * Serves the cover carousel. The list is copied from MainActivity.songList once, when the adapter
 * is made, so the count and pages stay fixed if that list changes later. Each page is a full-size
 * ImageView built in instantiateItem and removed in destroyItem. The page object is the view
 * itself, which is why isViewFromObject compares by identity.
 */
package com.example.bhavesh.musicplayer.adapter;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.example.bhavesh.musicplayer.MainActivity;
import com.example.bhavesh.musicplayer.Song;
import com.freetopmusicplayer.videoplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per song of MainActivity.songList as it is when the adapter is made: the song's
 * embedded cover, or fallback_cover when it has none.
 */
public class SongPagerAdapter extends PagerAdapter {
    private final List<Song> songs = new ArrayList<>(MainActivity.songList);

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView cover = new ImageView(container.getContext());
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Set first, so a path that cannot be resolved or read still leaves the fallback showing.
        cover.setImageResource(R.drawable.fallback_cover);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(MainActivity.getFilePathFromUri(container.getContext(), songs.get(position).getUri()));
            byte[] art = retriever.getEmbeddedPicture();
            // A file with no embedded picture gives null here and keeps the fallback.
            if (art != null) {
                cover.setImageBitmap(BitmapFactory.decodeByteArray(art, 0, art.length));
            }
            retriever.release();
        } catch (Exception ignored) {
        }
        container.addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return cover;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
