// Stand-in for com.facebook.ads.AdError: the error that InterstitialAdListener.onError carries.
package com.facebook.ads;

public class AdError {
}
