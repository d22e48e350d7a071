// Stand-in for androidx's permission check.
package compat;

import android.content.Context;

public final class SelfPermission {

    public static int check(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
