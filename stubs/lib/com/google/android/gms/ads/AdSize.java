// Stand-in for com.google.android.gms.ads.AdSize: only the size the app names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
