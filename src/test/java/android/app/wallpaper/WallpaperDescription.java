package android.app.wallpaper;

/**
 * Robolectric 4.18.1's wallpaper shadow names this SDK 36 class, which the SDK 35 jar lacks, so
 * WallpaperManager can't load without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
