// Stand-in for the ad service's InterstitialAd, which no registry here serves and which is not
// rebuilt: an ad with an ad unit id loads at once, and show() closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // A missing ad unit id just leaves the ad unloaded here, unlike the real InterstitialAd,
        // whose loadAd throws IllegalStateException.
        loaded = adUnitId != null && !adUnitId.isEmpty();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        System.out.println("interstitial " + adUnitId + " shown and closed");
        adListener.onAdClosed();
    }
}
