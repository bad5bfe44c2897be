/*
 * Stand-in for the ad service's full-screen ad: the ad network can't be had here. It loads and shows
 * no ad; it only lets the app's code run.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public void show() {
    }
}
