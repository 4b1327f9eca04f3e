package com.mivorio.dev705718.app742361;

import android.app.Application;

import com.flurry.android.a;

public class MivorioApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the analytics call, so getInstance already works if it calls back.
        instance = this;
        // Starts the analytics session; the callback logs the launch once it is active.
        a.a(this, new AnalyticsCallback());
    }
}
