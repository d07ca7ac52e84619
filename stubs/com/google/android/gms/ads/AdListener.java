// Stand-in for the ad service's AdListener, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {

    /**
     * Only onAdClosed exists in this stub; the real AdListener also has onAdLoaded and
     * onAdFailedToLoad.
     */
    public void onAdClosed() {
    }
}
