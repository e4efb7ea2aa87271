// Test-only placeholder for an Android 16 class, not the real one: Robolectric 4.18.1's
// ShadowWallpaperManager names it in its method signatures, and the SDK 35 runtime lacks it, so
// WallpaperManager could not load under Robolectric (Robolectric issue 11520). Nothing calls it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
