package com.mivorio.dev705718.app742361;

import android.content.Context;
import android.preference.PreferenceManager;

public final class GallerySettings {
    /**
     * Preference key; renaming it loses the stored selection.
     */
    private static final String KEY_SELECTED_PHOTO_SET_INDEX = "selected_photo_set_index";

    /**
     * The photo set chosen last, or the first one when none was stored.
     */
    public static int getSelectedPhotoSetIndex(Context context) {
        // Reads the default preferences; nothing stored gives 0.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY_SELECTED_PHOTO_SET_INDEX, 0);
    }
}
