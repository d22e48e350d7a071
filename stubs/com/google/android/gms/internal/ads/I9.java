// Stand-in for the ad service's internal logger.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class I9 {

    public static void k(String message) {
        Log.d("Ads", message);
    }

    public static void s(String message, Throwable throwable) {
        Log.w("Ads", message, throwable);
    }
}
