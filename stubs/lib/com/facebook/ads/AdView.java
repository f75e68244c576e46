// Stand-in for com.facebook.ads.AdView: only destroy(), the one member the app calls.
package com.facebook.ads;

public class AdView {

    public void destroy() {
    }
}
