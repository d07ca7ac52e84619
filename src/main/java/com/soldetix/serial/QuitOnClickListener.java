/*
 * Finishes the held SplashActivity when the user presses any dialog button, whichever button it
 * is.
 */
package com.soldetix.serial;

import android.content.DialogInterface;

class QuitOnClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    QuitOnClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
