// Stand-in for the ad mediation's interstitial events: holds the listener that a mediation caller
// hands in.
package com.google.android.gms.internal.ads;

import mediation.InterstitialEvents;

public final class cp implements InterstitialEvents {

    public final d9 e;

    public cp(d9 listener) {
        this.e = listener;
    }
}
