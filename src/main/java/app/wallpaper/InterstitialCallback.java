/*
 * Receives the result of an interstitial load and stores it on the WallpaperView. A loaded ad
 * becomes view.interstitialAd for the click handlers to show; a failure logs the error and sets
 * the field to null so the handlers skip the ad.
 */
package app.wallpaper;

import adapi.LoadError;

import android.util.Log;

import com.OfflineHorror.Wallpapers.wallpapers.WallpaperView;

import interstitial.InterstitialHandle;
import interstitial.LoadCallback;

public final class InterstitialCallback extends LoadCallback {

    public final WallpaperView view;

    public InterstitialCallback(WallpaperView wallpaperView) {
        this.view = wallpaperView;
    }

    @Override
    public final void onFailedToLoad(LoadError error) {
        Log.d("FadeMove", error.toString());
        this.view.interstitialAd = null;
    }

    @Override
    public final void onLoaded(Object interstitialAd) {
        this.view.interstitialAd = (InterstitialHandle) interstitialAd;
        Log.i("FadeMove", "onAdLoaded");
    }
}
