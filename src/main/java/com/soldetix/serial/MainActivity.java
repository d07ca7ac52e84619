/*
 * Inflates activity_main as its only content; SplashActivity.continueToApp starts it and then
 * finishes the splash.
 */
package com.soldetix.serial;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's main screen, where the splash goes on to.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
