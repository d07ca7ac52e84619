/*
 * Shows the activity's interstitial ad if it has finished loading; otherwise it goes straight to
 * afterAd, so the flow continues either way.
 */
package com.soldetix.serial;

class ShowAdRunnable implements Runnable {

    final SplashActivity activity;
    final AdWrapper ad;

    ShowAdRunnable(SplashActivity activity, AdWrapper ad) {
        this.activity = activity;
        this.ad = ad;
    }

    @Override
    public void run() {
        if (activity.interstitialAd.isLoaded())
            activity.interstitialAd.show();
        else
            activity.afterAd(ad);
    }
}
