/*
 * Stand-in for the SDK 36 class that Robolectric 4.18.1's WallpaperManager shadow names and the
 * SDK 35 android-all jar lacks; without it WallpaperManager fails to load under Robolectric.
 */
package android.app.wallpaper;

/**
 * This class is empty, unlike the SDK class, which has members.
 */
public final class WallpaperDescription {
}
