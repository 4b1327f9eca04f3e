package com.mivorio.dev705718.app742361;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
    /**
     * The "Set as" chooser (ACTION_ATTACH_DATA) exists from API 9 on.
     */
    public static boolean isSetAsSupported() {
        return true;
    }

    /**
     * No custom setter: callers set the wallpaper straight through the WallpaperManager.
     */
    public static boolean hasFallback() {
        return false;
    }

    public static void showFallback(Activity activity) {
        // ACTION_SET_WALLPAPER lets the user pick a wallpaper app; no image is passed along.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}
