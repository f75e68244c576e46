/*
 * Turns the banner's load event into message 121 on the given Handler; all other ad events are
 * ignored.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.ads.AdListener;

public class BannerAdListener extends AdListener {
    private Handler handler;
    public BannerAdListener(Context context, Handler handler){
        this.handler = handler;
    }
    @Override
    public void onAdLoaded() {
        // Message 121 makes the banner container visible
        Message message = new Message();
        message.what = 121;
        // With no Handler the load event is dropped, and the banner frame keeps its current
        // visibility.
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdOpened() {
    }
}
