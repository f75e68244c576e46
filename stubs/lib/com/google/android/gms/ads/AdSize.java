// Stand-in for com.google.android.gms.ads.AdSize: only the size m the app names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize m = new AdSize();
}
