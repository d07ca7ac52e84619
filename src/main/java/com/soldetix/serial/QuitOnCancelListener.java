/*
 * Finishes the held SplashActivity when the dialog it listens to is cancelled by the user.
 */
package com.soldetix.serial;

import android.content.DialogInterface;

class QuitOnCancelListener implements DialogInterface.OnCancelListener {

    final SplashActivity activity;

    QuitOnCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
