/*
 * Immutable holder for one ad unit id, fixed when the wrapper is built.
 */
package com.soldetix.serial;

/**
 * The interstitial that a hello answer names, handed from onResponse to its listener and runnable
 * and back to afterAd.
 */
class AdWrapper {

    final String adUnitId;

    AdWrapper(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
