// Stand-in for com.google.android.gms.ads.AdRequest and its Builder (d() builds).
package com.google.android.gms.ads;

public class AdRequest extends e {

    public static class Builder {

        public AdRequest d() {
            return new AdRequest();
        }
    }
}
