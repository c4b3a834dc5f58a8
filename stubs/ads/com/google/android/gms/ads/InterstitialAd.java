// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an interstitial that never has an ad loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        // Always false in this stub; the SDK returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
