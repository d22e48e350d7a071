// Stand-in for the ad service's main-thread check.
package checks;

import android.os.Looper;

public final class ThreadCheck {

    public static void requireMainThread(String message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(message);
        }
    }
}
