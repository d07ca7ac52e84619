/*
 * Boots the app the way its launcher would and drives Robolectric's main looper until the splash
 * settles. For each country it prints whether a notice came up and where the app went.
 * SplashActivityTest reuses backend, launch and notice, so every launch in a JVM talks to one
 * local HelloServer and sees its request log and cookies.
 */
package com.soldetix.serial;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import backend.HelloServer;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its user does: from its launcher intent, under Robolectric, against the
 * backend stand-in, once for each country in -Dcc, printing what followed. Not one of the tests:
 * mvn test -Dtest=Launch -Dcc=DE,US
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Static, so all tests in one JVM share one server and its requests list; nothing here stops
     * it.
     */
    private static HelloServer backend;

    /** The backend stand-in, started at the first call. */
    static HelloServer backend() throws Exception {
        if (backend == null)
            backend = new HelloServer("stubs/hello.properties");
        return backend;
    }

    /**
     * Launches the app with the given endpoint and country and runs its main thread until the
     * splash shows a notice, has an ad loaded or finishes.
     */
    static SplashActivity launch(String endpoint, String cc) throws Exception {
        // Set before the activity is built, since the client is made in its onCreate.
        System.setProperty("serial.endpoint", endpoint);
        // SplashActivity sends getCountry of this locale, so cc "DE" becomes cc=DE in the hello's
        // query.
        Locale.setDefault(new Locale("en", cc));
        Context context = RuntimeEnvironment.getApplication();
        // The launcher is resolved from the manifest rather than named. If it were not
        // SplashActivity, the cast below would fail.
        Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        SplashActivity splash = (SplashActivity) Robolectric.buildActivity(launcher, intent)
                .setup().get();
        // Up to 1000 rounds of 10 ms, about ten seconds, after which launch returns whatever state
        // it reached. idle runs only tasks already due, so ShowAdRunnable, posted AD_WAIT_MILLIS
        // ahead, is left for a later runToEndOfTasks. The loop stops as soon as the stub ad
        // reports loaded.
        for (int i = 0; i < 1000 && !splash.isFinishing() && !splash.interstitialAd.isLoaded()
                && notice() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return splash;
    }

    /** The notice on screen, or null. */
    static AlertDialog notice() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog may be one left from an earlier launch, so only one still showing
        // counts.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void run() throws Exception {
        // Defaults to "US". "DE,US" gives two launches in one run against the same backend, so the
        // second carries the session cookie the first was issued.
        for (String cc : System.getProperty("cc", "US").split(",")) {
            SplashActivity splash = launch(backend().endpoint(), cc);
            AlertDialog notice = notice();
            if (notice != null) {
                System.out.println(cc + ": notice \"" + shadowOf(notice).getMessage()
                        + "\", OK pressed");
                notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            }
            // Runs what waits, such as showing the interstitial.
            shadowOf(Looper.getMainLooper()).runToEndOfTasks();
            // Null after a notice, since pressing OK finishes the splash without starting
            // anything.
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println(cc + ": " + (next != null ? "went on to "
                    + next.getComponent().getShortClassName() : splash.isFinishing()
                    ? "splash finished" : "still on the splash"));
        }
    }
}
