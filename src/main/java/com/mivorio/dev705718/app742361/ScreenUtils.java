package com.mivorio.dev705718.app742361;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    /**
     * The display width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Columns are adjusted only when the screen width is known.
     */
    public static boolean shouldAdjustColumns(Context context) {
        return getScreenWidth(context) > 0;
    }

    /**
     * The larger of the system display's width and height, in pixels.
     */
    public static int getMaxScreenDimension() {
        // Uses the system resources, so no context is needed; the larger side is the same in
        // either orientation.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
