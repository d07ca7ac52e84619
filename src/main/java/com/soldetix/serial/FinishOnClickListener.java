/*
 * Finishes the held SplashActivity when any dialog button is pressed; which button was pressed is
 * ignored.
 */
package com.soldetix.serial;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {

    final SplashActivity activity;

    FinishOnClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
