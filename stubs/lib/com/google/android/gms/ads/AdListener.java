// Stand-in for com.google.android.gms.ads.AdListener: the c_2 callbacks, with the failed load
// passed on to onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener extends c_2 {

    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void g(int errorCode) {
        onAdFailedToLoad(errorCode);
    }
}
