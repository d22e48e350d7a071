// Stand-in for androidx's permission request.
package compat;

import android.app.Activity;

public final class PermissionRequests {

    public static void request(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
