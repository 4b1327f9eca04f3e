package com.mivorio.dev705718.app742361;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded thumbnail on its view, unless the view has since been recycled for another path.
 */
final class ThumbnailTarget implements ImageLoader.Callback {
    private final ImageView view;
    private final String path;

    ThumbnailTarget(ImageView view, String path) {
        this.view = view;
        this.path = path;
    }

    @Override
    public void onLoaded(BitmapDrawable drawable) {
        // The view's tag holds the path it waits for; any other tag means the view was reused.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            // The tag is cleared, so a second callback for the same path sets nothing.
            view.setTag(null);
        }
    }
}
