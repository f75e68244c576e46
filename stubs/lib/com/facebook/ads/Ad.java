// Stand-in for com.facebook.ads.Ad: the ad type the listener callbacks carry.
package com.facebook.ads;

public interface Ad {
}
