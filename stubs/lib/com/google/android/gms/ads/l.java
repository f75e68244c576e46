// Stand-in for the minified Google interstitial ad l: it never fills. Each load reports failure
// (g(3), no fill) on the main looper after the call returns, to the listener set at that time;
// b() (loaded) is false and i() (show) does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class l {
    private c_2 listener;

    public l(Context context) {
    }

    /** Sets the ad unit id. */
    public void f(String adUnitId) {
    }

    /** Loads. */
    public void c(e request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.g(3);
                }
            }
        });
    }

    /** Sets the listener. */
    public void d(c_2 listener) {
        this.listener = listener;
    }

    /** Loaded. */
    public boolean b() {
        return false;
    }

    /** Shows. */
    public void i() {
    }
}
