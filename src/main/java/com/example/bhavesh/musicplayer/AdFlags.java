/*
 * Process-wide static on/off switches for three ad kinds, each starting true.
 */
package com.example.bhavesh.musicplayer;

public class AdFlags {
    public static boolean interstitialEnabled = true;
    public static boolean facebookInterstitialEnabled = true;
    public static boolean exitAdEnabled = true;
}
