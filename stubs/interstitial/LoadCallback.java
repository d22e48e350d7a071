// Stand-in for the ad service's interstitial load callback.
package interstitial;

import adapi.LoadError;

public abstract class LoadCallback {

    public abstract void onLoaded(Object interstitialAd);

    public abstract void onFailedToLoad(LoadError error);
}
