// Stand-in for the minified Google ad request e and its builder e.a_2 (d() builds).
package com.google.android.gms.ads;

public class e {

    /** Builder. */
    public static class a_2 {

        public e d() {
            return new e();
        }
    }
}
