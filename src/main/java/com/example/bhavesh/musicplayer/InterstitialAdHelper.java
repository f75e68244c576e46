package com.example.bhavesh.musicplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdHelper {

    @SuppressLint("StaticFieldLeak")
    public static InterstitialAd interstitialAd;

    /**
     * Creates a fresh interstitial that replaces (and destroys) the static one and shows it as soon
     * as it loads. Any failure during setup is ignored.
     */
    public static void loadInterstitialAd(final Context context) {
        try {
            String INTERSTITIAL_PLACEMENT_ID = "YOUR_PLACEMENT_ID";
            if (interstitialAd != null) {
                interstitialAd.destroy();
            }
            interstitialAd = new InterstitialAd(context, INTERSTITIAL_PLACEMENT_ID);
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Once the ad is closed, its flag is switched off.
                    AdFlags.facebookInterstitialEnabled = false;
                    Toast.makeText(context, "Showing Ad...", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The ad that loaded, which a later call may have replaced in the field.
                    ((InterstitialAd) ad).show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            interstitialAd.loadAd();
        } catch (Exception ignored) {
        }
    }
}
