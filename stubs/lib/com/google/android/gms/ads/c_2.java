// Stand-in for the minified Google ads listener c_2: every callback does nothing unless overridden;
// g(errorCode) is the failed load, the only one these never-filling stand-ins report.
package com.google.android.gms.ads;

public abstract class c_2 {

    /** Closed. */
    public void f() {
    }

    /** Failed to load. */
    public void g(int errorCode) {
    }

    /** Left the application. */
    public void j() {
    }

    /** Loaded. */
    public void k() {
    }

    /** Opened. */
    public void l() {
    }
}
