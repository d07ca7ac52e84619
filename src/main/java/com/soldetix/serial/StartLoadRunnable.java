/*
 * Starts the hello request through the activity, passing the application's package name and the
 * payload given at construction.
 */
package com.soldetix.serial;

class StartLoadRunnable implements Runnable {

    final SplashActivity activity;
    final String payload;

    StartLoadRunnable(SplashActivity activity, String payload) {
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public void run() {
        String pkg = activity.getApplicationContext().getPackageName();
        activity.sendHello(pkg, payload);
    }
}
