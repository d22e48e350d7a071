// Stand-in for the ad service's interstitial ad: no network and no real ad. A load answers on the
// main thread, and showing runs the callback's shown, impression and dismissed steps there.
package interstitial;

import adapi.FullscreenCallback;
import adapi.LoadError;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialHandle {

    public FullscreenCallback callback;

    /**
     * A request without an ad unit id fails; any other request loads a new ad.
     */
    public static void load(Context context, String adUnitId, LoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                loadCallback.onFailedToLoad(new LoadError(1, "Invalid ad unit id"));
            } else {
                loadCallback.onLoaded(new InterstitialHandle());
            }
        });
    }

    public void setCallback(FullscreenCallback fullscreenCallback) {
        this.callback = fullscreenCallback;
    }

    /**
     * Posted, so that a callback set just after show() receives the events.
     */
    public void show(Activity activity) {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onShown();
            callback.onImpression();
            callback.onDismissed();
        });
    }
}
