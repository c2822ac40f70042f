// Stand-in for the DoodleAds ad-mediation library (ad service, not rebuilt here): each call
// writes what it would show to the log (tag "DoodleAds").
package com.doodlemobile.helper;

import android.util.Log;

public class DoodleAds {
    public static void showBanner(boolean show) {
        Log.i("DoodleAds", show ? "banner shown" : "banner hidden");
    }

    public static void showInterstitial() {
        Log.i("DoodleAds", "interstitial shown");
    }
}
