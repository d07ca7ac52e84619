/*
 * When the interstitial ad closes, hands control back to SplashActivity.afterAd along with the
 * AdWrapper given at construction.
 */
package com.soldetix.serial;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener {

    final SplashActivity activity;
    final AdWrapper ad;

    InterstitialAdListener(SplashActivity activity, AdWrapper ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void onAdClosed() {
        activity.afterAd(ad);
    }
}
