package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class in
 * a method, and SDK 35 lacks it, so WallpaperManager could not load at all without it.
 */
public final class WallpaperDescription {
}
