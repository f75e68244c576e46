// Stand-in for com.google.android.gms.ads.AdListener: every callback does nothing unless overridden;
// onAdFailedToLoad is the only one these never-filling stand-ins report.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
