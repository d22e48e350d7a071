// Test-only: Robolectric 4.18.1's wallpaper shadow links this class, which SDK 35 lacks, so
// WallpaperManager fails with NoClassDefFoundError without it. An empty class lets the shadow load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
