// Stand-in for com.google.android.gms.ads.InterstitialAd: the never-filling l under its own names.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd extends l {

    public InterstitialAd(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        f(adUnitId);
    }

    public void loadAd(AdRequest request) {
        c(request);
    }

    public void setAdListener(AdListener listener) {
        d(listener);
    }
}
