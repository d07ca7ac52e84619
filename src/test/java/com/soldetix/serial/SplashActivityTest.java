/*
 * Runs the whole splash flow through Launch and checks each branch. A notice, closed by OK or by
 * cancelling, finishes without going on; a loaded ad is shown before MainActivity; an unloaded ad,
 * an answer naming neither, and an unreachable backend all go on. It also checks that the session
 * cookie is replayed but never logged. All tests share one HelloServer and the static
 * ApiClient.cookie, so the request log and cookie carry over from test to test.
 */
package com.soldetix.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.HelloServer;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The splash as the launcher starts it, against the backend stand-in and its stubs/hello.properties:
 * DE answers a notice, US an ad, the rest nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void noticeIsShownAndItsButtonFinishes() throws Exception {
        HelloServer backend = Launch.backend();
        SplashActivity splash = Launch.launch(backend.endpoint(), "DE");
        // Package comes before country in the query. The trailing space separates the query from "
        // Cookie:" in the server's request line.
        assertTrue(lastHello(backend).startsWith("POST /api/v1/hello?pkg=com.soldetix.serial&cc=DE "));
        // The saved answer is the backend's text exactly, read back through the encrypted prefs.
        assertEquals("{\"message\": \"Serial is not offered in your country yet.\"}",
                splash.getSavedResponse());
        AlertDialog notice = Launch.notice();
        assertEquals("Serial is not offered in your country yet.", shadowOf(notice).getMessage());
        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the click posted before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // The notice ends the app: MainActivity is never started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void cancellingTheNoticeFinishes() throws Exception {
        SplashActivity splash = Launch.launch(Launch.backend().endpoint(), "DE");
        Launch.notice().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adIsShownThenTheAppGoesOn() throws Exception {
        SplashActivity splash = Launch.launch(Launch.backend().endpoint(), "US");
        // The stub loads at once, so launch's loop stopped on isLoaded, before the delayed
        // ShowAdRunnable ran.
        assertTrue(splash.interstitialAd.isLoaded());
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        // show clears loaded in the stub, so false here proves the ad was shown, and its close
        // then led on.
        assertFalse(splash.interstitialAd.isLoaded());
        assertWentOnToTheApp(splash);
    }

    @Test
    public void adThatDidNotLoadGoesOnAtOnce() throws Exception {
        SplashActivity splash = Launch.launch(Launch.backend().endpoint(), "US");
        // Swaps in a fresh ad that never loaded, for the delayed check to find, so no onAdClosed
        // will ever come.
        splash.interstitialAd = new InterstitialAd(splash);
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertWentOnToTheApp(splash);
    }

    @Test
    public void answerWithNeitherGoesOnToTheMainScreen() throws Exception {
        // FR has no entry of its own, so the "*" answer applies, which names neither a notice nor
        // an ad.
        Intent next = assertWentOnToTheApp(Launch.launch(Launch.backend().endpoint(), "FR"));
        ViewGroup content = Robolectric.buildActivity(MainActivity.class, next).setup().get()
                .findViewById(android.R.id.content);
        // The first child of the content frame is activity_main's root, a TextView reading
        // "Serial".
        assertEquals("Serial", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void failedHelloGoesOnToTheApp() throws Exception {
        // Nothing listens on loopback port 1, so the hello fails, and the splash must still go on.
        assertWentOnToTheApp(Launch.launch("http://127.0.0.1:1", "FR"));
    }

    @Test
    public void sessionCookieOfAnAnswerGoesWithLaterHellos() throws Exception {
        HelloServer backend = Launch.backend();
        // Both null and an empty string must send no Cookie header. The last of these launches is
        // then issued a fresh session cookie.
        for (String unset : new String[] {null, ""}) {
            ApiClient.cookie = unset;
            Launch.launch(backend.endpoint(), "FR");
            assertTrue(lastHello(backend).endsWith(" Cookie: none"));
        }
        // Stored as name and value together, "session=" followed by the id.
        String issued = ApiClient.cookie;
        assertTrue(issued.startsWith("session="));
        Launch.launch(backend.endpoint(), "FR");
        // Replayed unchanged on the next hello; because the request carries it, the server issues
        // no new one.
        assertTrue(lastHello(backend).endsWith(" Cookie: " + issued));
        // The cookie value must not appear in any log message Robolectric captured during the
        // test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs())
            assertFalse(item.msg.contains(issued));
    }

    private static String lastHello(HelloServer backend) {
        // The newest request the server recorded; each launch sends one hello.
        return backend.requests.get(backend.requests.size() - 1);
    }

    /**
     * Both finishing and starting MainActivity are required, and the started intent is returned so
     * it can be launched in turn.
     */
    private static Intent assertWentOnToTheApp(SplashActivity splash) {
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }
}
