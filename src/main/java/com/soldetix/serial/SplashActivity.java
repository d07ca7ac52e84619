/*
 * onCreate builds the client, the encrypted store and one reusable InterstitialAd, then posts
 * StartLoadRunnable with the default locale's country, so that work runs only after onCreate has
 * returned. sendHello hands the package and country to the service with a JsonResponseCallback
 * bound to this activity. onResponse then picks one of three ends: a notice, an ad, or going
 * straight on to MainActivity.
 */
package com.soldetix.serial;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * Says hello to the backend, keeps its answer encrypted and shows the notice or the interstitial
 * that it names before going on to the app.
 */
public class SplashActivity extends Activity {

    /**
     * How long the interstitial gets to load before ShowAdRunnable looks at it.
     */
    static final long AD_WAIT_MILLIS = 1000;

    /**
     * Made on the thread that builds the activity, so what it posts, StartLoadRunnable and the
     * delayed ShowAdRunnable included, runs on the main thread.
     */
    final Handler handler = new Handler();
    ApiClient apiClient;
    EncryptedPrefs prefs;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiClient = new ApiClient();
        // The third argument is the password, here the package name. As EncryptedPrefsTest shows,
        // a store opened with another password cannot read these values, and true encrypts the
        // keys as well.
        prefs = new EncryptedPrefs(this, "serial", getPackageName(), true);
        interstitialAd = new InterstitialAd(this);
        // Country only, not language: en-DE gives "DE". A locale with no country gives an empty
        // string.
        handler.post(new StartLoadRunnable(this, Locale.getDefault().getCountry()));
    }

    void sendHello(String pkg, String cc) {
        apiClient.service.sendHello(pkg, cc, new JsonResponseCallback(this));
    }

    void saveResponse(String response) {
        prefs.put("response", response);
    }

    String getSavedResponse() {
        return prefs.get("response");
    }

    void onResponse(String response) {
        String message = apiClient.getJsonString(response, "message");
        String adUnitId = apiClient.getJsonString(response, "interstitial");
        // A message takes precedence. An answer with both message and interstitial shows only the
        // notice and never loads the ad.
        if (message != null) {
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, new FinishOnClickListener(this))
                    .setOnCancelListener(new FinishOnCancelListener(this))
                    .show();
        } else if (adUnitId != null) {
            AdWrapper ad = new AdWrapper(adUnitId);
            interstitialAd.setAdUnitId(ad.adUnitId);
            interstitialAd.setAdListener(new InterstitialAdListener(this, ad));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Gives the ad AD_WAIT_MILLIS to load. Per SplashActivityTest, an ad still unloaded by
            // then leads straight on, and a loaded one goes on once it closes.
            handler.postDelayed(new ShowAdRunnable(this, ad), AD_WAIT_MILLIS);
        } else {
            // This is also the path for text that is not a JSON object, since getJsonString gives
            // null for it.
            continueToApp();
        }
    }

    void afterAd(AdWrapper ad) {
        continueToApp();
    }

    void continueToApp() {
        startActivity(new Intent(this, MainActivity.class));
        // finish drops the splash from the back stack, so Back from MainActivity does not return
        // to it.
        finish();
    }
}
