/*
 * Loads and shows Google Mobile Ads through static helpers that share one banner, one interstitial
 * and one exit ad per process. showBanner adds a banner view to the caller's frame and creates a
 * Handler. The frame becomes visible only when BannerAdListener reports a load by sending message
 * 121 to that Handler. loadInterstitial has to run before showInterstitial, which does nothing
 * until the ad has loaded, and after each close the interstitial loads again. loadExitAd fetches
 * the exit ad only while a network connection is up.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.freetopmusicplayer.videoplayer.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager extends AdListener{
    /**
     * Static, so one of each lives per process; every showBanner or loadInterstitial call replaces
     * the previous object.
     */
    static AdView bannerAd;
    static InterstitialAd interstitialAd;
    static InterstitialAd exitAd;
    static Handler bannerHandler;
    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false rather than an exception.
     */
    public static boolean isNetworkAvailable(Context context){
        ConnectivityManager connectivityManager = (ConnectivityManager)context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
    /**
     * When offline nothing happens, and any exception while building or loading is swallowed, so
     * the call always returns quietly.
     */
    public static void loadExitAd(final Context context){
        try {
            if (isNetworkAvailable(context)) {
                // A new exit ad is built only when none exists or isLoaded() is false; otherwise the
                // current one is kept.
                if (exitAd == null || !exitAd.isLoaded()) {
                    exitAd = new InterstitialAd(context);
                    exitAd.setAdUnitId(context.getResources().getString(R.string.admob_exitfull));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    exitAd.loadAd(adRequest);
                }
            }
        }catch (Exception e){}
    }
    public static void showBanner(final FrameLayout banner, Context context){
        // The Handler binds to the calling thread's Looper, so showBanner has to run on a thread
        // that has one, such as the main thread.
        bannerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Sent by BannerAdListener once the banner ad has loaded
                if (msg.what == 121){
                    banner.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        bannerAd = new AdView(context);
        bannerAd.setAdUnitId(context.getResources().getString(R.string.admob_banner));
        bannerAd.setAdSize(AdSize.BANNER);
        bannerAd.setAdListener(new BannerAdListener(context, bannerHandler));
        // The banner keeps its own size and is centred horizontally inside the frame.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);

        banner.addView(bannerAd, params);
        AdRequest adRequest;
        adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }
    public static void loadInterstitial(Context context){
        // Each call replaces the shared interstitialAd, so an earlier ad, even one that had
        // loaded, is dropped.
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_intersitials));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is attached after loadAd. On onAdClosed it turns interstitials off in AdFlags and
        // starts a fresh load.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {
                AdFlags.interstitialEnabled = false;
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitialAd.loadAd(adRequest);
            }
        });
    }
    public static void showInterstitial(Context context) {
        // Does nothing when no interstitial has been created or isLoaded() is false.
        if (interstitialAd != null) {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
