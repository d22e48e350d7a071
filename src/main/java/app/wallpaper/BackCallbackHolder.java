/*
 * Holds an enabled flag, a CopyOnWriteArrayList of callbacks and a host tagged by kind: 0 for a
 * Wallpapers activity, which starts enabled, or 1 for an E_2, which starts disabled. Both typed
 * constructors first delegate to the boolean one, which is the only one that sets the flag and
 * creates the list.
 */
package app.wallpaper;

import androidx.fragment.app.E_2;

import com.OfflineHorror.Wallpapers.wallpapers.Wallpapers;

import java.util.concurrent.CopyOnWriteArrayList;

public final class BackCallbackHolder {

    public androidx.activity.t_2 dispatcher;
    public int kind;
    public Object host;
    public boolean enabled;
    public final CopyOnWriteArrayList callbacks;

    public BackCallbackHolder(Wallpapers wallpapers) {
        this(true);
        this.kind = 0;
        this.host = wallpapers;
    }

    public BackCallbackHolder(E_2 e2) {
        this(false);
        this.kind = 1;
        this.host = e2;
    }

    public BackCallbackHolder(boolean b) {
        this.enabled = b;
        this.callbacks = new CopyOnWriteArrayList();
    }
}
