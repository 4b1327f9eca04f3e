package com.mivorio.dev705718.app742361;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities behind the interstitial, which runs the start when it is done or has no ad.
 */
public final class ActivityLauncher {
    public static void start(final Activity activity, final Intent intent) {
        // The start is handed over as the interstitial's action, so when it runs follows the
        // interstitial's state.
        AdManager.interstitial.show(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
